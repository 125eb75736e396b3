/*
 * Write-only answer record: three String fields with setters and no getters, so only serialization
 * or reflection reads them back.
 */
package com.raldenex.ryfitpro.dto.queryAllSurvey;

/**
 * 提交的一道题的答案，由Gson转成jsonData
 */
public class SubmitAnswerData {
	private String qid;
	private String answervalue;
	private String answerpoint;

	public void setQid(String qid) {
		this.qid = qid;
	}

	public void setAnswervalue(String answervalue) {
		this.answervalue = answervalue;
	}

	public void setAnswerpoint(String answerpoint) {
		this.answerpoint = answerpoint;
	}
}
