/*
 * One survey question and the member's answer, held as four Strings.
 */
package com.raldenex.ryfitpro.dto.queryAllSurvey;

/**
 * 一道问卷题及会员的答案（"1"是，"0"否）
 */
public class QueryAllSurveyData {
	private String qid;
	private String questions;
	private String memAnswer;
	private String memAnswerValue;

	public String getQid() {
		return qid;
	}

	public void setQid(String qid) {
		this.qid = qid;
	}

	/**
	 * questions has a getter but no setter, so outside code can only read it.
	 */
	public String getQuestions() {
		return questions;
	}

	public String getMemAnswer() {
		return memAnswer;
	}

	/**
	 * memAnswer and memAnswerValue are set independently; nothing keeps them consistent.
	 */
	public void setMemAnswer(String memAnswer) {
		this.memAnswer = memAnswer;
	}

	public String getMemAnswerValue() {
		return memAnswerValue;
	}

	public void setMemAnswerValue(String memAnswerValue) {
		this.memAnswerValue = memAnswerValue;
	}
}
