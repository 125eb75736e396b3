/*
 * Callback for a finished request: success gets a parsed object or list, error gets a message.
 */
package com.raldenex.chronocloudprojectlibs.http;

import com.raldenex.chronocloudprojectlibs.http.dto.AbstractRspDto;

import java.util.List;

/**
 * 功能：网络访问结果接口
 */
public interface INetworkResult<T extends AbstractRspDto> {
	public void success(T t, List<T> ts);

	public void error(String errorMsg);
}
