/*
 * Holds a community's id and name as plain strings with unchecked accessors; both stay null until
 * set.
 */
package com.dorvevik.app.entity;

/**
 * 小区
 */
public class CommunityInfo {
	private String communityId;
	private String communityName;

	public String getCommunityId() {
		return communityId;
	}

	public void setCommunityId(String communityId) {
		this.communityId = communityId;
	}

	public String getCommunityName() {
		return communityName;
	}

	public void setCommunityName(String communityName) {
		this.communityName = communityName;
	}
}
