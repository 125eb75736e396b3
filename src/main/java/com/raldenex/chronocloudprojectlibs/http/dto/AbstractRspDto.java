package com.raldenex.chronocloudprojectlibs.http.dto;

import java.lang.reflect.Type;

/**
 * 功能：网络访问的响应entity父类
 */
public abstract class AbstractRspDto {

	// 实现该抽象方法以取得泛型的Class类型
	public abstract Type getListType();

}
