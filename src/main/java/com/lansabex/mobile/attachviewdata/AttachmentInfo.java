/*
 * Holds the parameters for one attachment request as public mutable fields, with every int
 * starting at 0, every String at "" and mIsWholeSheet at false. It implements Serializable. The
 * copy constructor fills a new instance through copyFrom, and ClearAll puts back the same defaults
 * for exactly the fields copyFrom copies.
 */
package com.lansabex.mobile.attachviewdata;

import java.io.Serializable;

public class AttachmentInfo implements Serializable
{
	public int mServiceType = 0;
	
	public int mRequestType = 0;
	public String mUserID = "";
	public String mPassword = "";
	public String mGUID = "";
	public String mAttachID = "";
	public String mAttachFileName = "";
	public int mLangType = 0;
	
	public String mDRMProductKey = "";
	public String mDRMUserID = "";
	
	public String mResourceUrl = "";
	public String mResourceName = "";
	
	public String mPhoneNumber = "";
	public String mEmail = "";
	public String mGroup = "";
	
	public boolean mIsWholeSheet = false;	
	
	public AttachmentInfo() {}
	/**
	 * aSrc must not be null, or copyFrom throws NullPointerException. The String fields end up
	 * referring to the same immutable objects as aSrc.
	 */
	public AttachmentInfo(AttachmentInfo aSrc){copyFrom(aSrc);}
	
	// mIsWholeSheet is not copied
	private final void copyFrom(AttachmentInfo aSrc){
		
		this.mServiceType = aSrc.mServiceType;
		
		this.mRequestType = aSrc.mRequestType;
		this.mUserID = aSrc.mUserID;
		this.mPassword = aSrc.mPassword;
		this.mGUID = aSrc.mGUID;
		this.mAttachID = aSrc.mAttachID;
		this.mAttachFileName = aSrc.mAttachFileName;
		this.mLangType = aSrc.mLangType;
		
		this.mDRMProductKey = aSrc.mDRMProductKey;
		this.mDRMUserID = aSrc.mDRMUserID;
		
		this.mResourceUrl = aSrc.mResourceUrl;
		this.mResourceName = aSrc.mResourceName;
		this.mPhoneNumber = aSrc.mPhoneNumber;
		this.mEmail = aSrc.mEmail;
		this.mGroup = aSrc.mGroup;
	}

	/**
	 * A cleared instance keeps whatever value mIsWholeSheet held. Every other field returns to its
	 * initial default.
	 */
	public void ClearAll() {
		
		this.mServiceType = 0;
		
		this.mRequestType = 0;
		this.mUserID = "";
		this.mPassword = "";
		this.mGUID = "";
		this.mAttachID = "";
		this.mAttachFileName = "";
		this.mLangType = 0;
		
		this.mDRMProductKey = "";
		this.mDRMUserID = "";
		
		this.mResourceUrl = "";
		this.mResourceName = "";
		this.mPhoneNumber = "";
		this.mEmail = "";
		this.mGroup = "";		
	}
}
