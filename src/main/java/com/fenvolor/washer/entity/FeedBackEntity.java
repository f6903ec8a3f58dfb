/*
 * Serializable pair of a feedback type id and its type name, both strings.
 */
package com.fenvolor.washer.entity;

import java.io.Serializable;

public class FeedBackEntity implements Serializable{

	private String FeedbackTypeId;//	string		
	private String FeedbackTypeName;//	string		
	
	
	
	public String getFeedbackTypeId() {
		return FeedbackTypeId;
	}
	public void setFeedbackTypeId(String feedbackTypeId) {
		FeedbackTypeId = feedbackTypeId;
	}
	public String getFeedbackTypeName() {
		return FeedbackTypeName;
	}
	public void setFeedbackTypeName(String feedbackTypeName) {
		FeedbackTypeName = feedbackTypeName;
	}
	/**
	 * Takes the id first, then the name; both are strings, so swapping them still compiles.
	 */
	public FeedBackEntity(String feedbackTypeId, String feedbackTypeName) {
		super();
		FeedbackTypeId = feedbackTypeId;
		FeedbackTypeName = feedbackTypeName;
	}
	public FeedBackEntity() {
		super();
	}
	
	
}
