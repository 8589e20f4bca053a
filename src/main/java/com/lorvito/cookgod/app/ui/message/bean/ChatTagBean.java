/*
 * Holds a chat tag payload: an inherited msg string plus two optional nested records, one
 * describing a user and one describing a recruitment post. Each nested class only holds String
 * fields with matching getters and setters. No method converts, validates or links values, so
 * whatever is set comes back unchanged and anything never set reads back as null. The outer object
 * keeps references to the nested objects rather than copies, so a change made through a returned
 * entity is seen by every holder of the same ChatTagBean.
 */
package com.lorvito.cookgod.app.ui.message.bean;

import com.lorvito.cookgod.app.ui.base.bean.BaseBean;

public class ChatTagBean extends BaseBean {
	
	/**
	 * Stays null until setUserInfo is called, and getUserInfo hands the field back as is, so
	 * callers reading nested fields must check it first.
	 */
	private UserInfoEntity userInfo;
	/**
	 * Independent of userInfo: both, either or neither may be set, and nothing here ties the two
	 * together or checks that they describe related records.
	 */
	private RecruitInfoEntity recruitInfo;
	
	/**
	 * Writes msg, a field declared in BaseBean rather than here. This setter and getMsg therefore
	 * share state with any BaseBean code using that field, such as the msg text
	 * ChangeMobileActivity shows in its failure toasts.
	 */
	public void setMsg(String msg) {
		this.msg = msg;
	}
	
	public void setUserInfo(UserInfoEntity userInfo) {
		this.userInfo = userInfo;
	}
	
	public void setRecruitInfo(RecruitInfoEntity recruitInfo) {
		this.recruitInfo = recruitInfo;
	}
	
	public String getMsg() {
		return msg;
	}
	
	public UserInfoEntity getUserInfo() {
		return userInfo;
	}
	
	public RecruitInfoEntity getRecruitInfo() {
		return recruitInfo;
	}
	
	/**
	 * A static nested class, so it can be built without a ChatTagBean instance. Every field is a
	 * String, including userAge, birthDate and experienceTime, so any arithmetic or date handling
	 * has to parse them where they are used.
	 */
	public static class UserInfoEntity {
		
		private String userType;
		private String experienceId;
		private String userAge;
		private String userExplain;
		private String wagesId;
		private String professionName;
		private String experienceTime;
		private String jpName;
		private String birthDate;
		/**
		 * The field keeps its upper-case name, and its accessors are setSTATUS and getSTATUS.
		 * Renaming the field or either accessor changes the bean property name seen by any
		 * reflection-based tooling.
		 */
		private String STATUS;
		private String nickName;
		private String uname;
		private String uid;
		private String areasId;
		private String professionId;
		private String userImg;
		private String userSex;
		private String wagesName;
		
		/**
		 * wagesId and wagesName are stored separately, and setting one never updates the other, so
		 * keep them consistent when building an entity by hand.
		 */
		public void setWagesId(String wagesId) {
			this.wagesId = wagesId;
		}
		
		public void setWagesName(String wagesName) {
			this.wagesName = wagesName;
		}
		
		public void setUserType(String userType) {
			this.userType = userType;
		}
		
		public void setExperienceId(String experienceId) {
			this.experienceId = experienceId;
		}
		
		public void setUserAge(String userAge) {
			this.userAge = userAge;
		}
		
		public void setUserExplain(String userExplain) {
			this.userExplain = userExplain;
		}
		
		
		public void setProfessionName(String professionName) {
			this.professionName = professionName;
		}
		
		public void setExperienceTime(String experienceTime) {
			this.experienceTime = experienceTime;
		}
		
		public void setJpName(String jpName) {
			this.jpName = jpName;
		}
		
		public void setUserSex(String userSex) {
			this.userSex = userSex;
		}
		
		public void setBirthDate(String birthDate) {
			this.birthDate = birthDate;
		}
		
		public void setSTATUS(String STATUS) {
			this.STATUS = STATUS;
		}
		
		public void setNickName(String nickName) {
			this.nickName = nickName;
		}
		
		public void setUname(String uname) {
			this.uname = uname;
		}
		
		public void setUid(String uid) {
			this.uid = uid;
		}
		
		public void setAreasId(String areasId) {
			this.areasId = areasId;
		}
		
		public void setProfessionId(String professionId) {
			this.professionId = professionId;
		}
		
		public void setUserImg(String userImg) {
			this.userImg = userImg;
		}
		
		public String getUserType() {
			return userType;
		}
		
		public String getExperienceId() {
			return experienceId;
		}
		
		public String getUserAge() {
			return userAge;
		}
		
		public String getUserExplain() {
			return userExplain;
		}
		
		public String getWagesId() {
			return wagesId;
		}
		
		public String getWagesName() {
			return wagesName;
		}
		
		public String getProfessionName() {
			return professionName;
		}
		
		public String getExperienceTime() {
			return experienceTime;
		}
		
		public String getJpName() {
			return jpName;
		}
		
		public String getBirthDate() {
			return birthDate;
		}
		
		public String getSTATUS() {
			return STATUS;
		}
		
		public String getNickName() {
			return nickName;
		}
		
		public String getUname() {
			return uname;
		}
		
		public String getUid() {
			return uid;
		}
		
		public String getAreasId() {
			return areasId;
		}
		
		public String getProfessionId() {
			return professionId;
		}
		
		public String getUserImg() {
			return userImg;
		}
		
		public String getUserSex() {
			return userSex;
		}
	}
	
	/**
	 * A static String-only holder like UserInfoEntity. The two types share several field names,
	 * such as wagesId, wagesName, jpName, professionId, experienceId, experienceTime,
	 * professionName, nickName and userImg, but they are unrelated types, so values must be copied
	 * field by field to move between them.
	 */
	public static class RecruitInfoEntity {
		
		private String recruitNumber;
		private String auditStatus;
		private String agesId;
		private String wagesName;
		private String welfareId;
		private String recruitStatus;
		private String experienceTime;
		private String userName;
		private String professionName;
		private String userId;
		private String recruitAges;
		private String professionId;
		private String experienceId;
		private String contactNumber;
		private String positionDesc;
		/**
		 * Kept as a String with no enforced format, so sorting or comparing posts by creation time
		 * means parsing this value at the caller.
		 */
		private String created;
		private String recruitId;
		private String jpName;
		private String userImg;
		/**
		 * Both headImg and userImg are kept, and neither getter falls back to the other when one
		 * is null.
		 */
		private String headImg;
		private String nickName;
		private String sellerName;
		private String sellerAddress;
		private String wagesId;
		
		/**
		 * recruitNumber and recruitAges are Strings as well, so counts and age ranges come back
		 * exactly as given, with no range or number check.
		 */
		public void setRecruitNumber(String recruitNumber) {
			this.recruitNumber = recruitNumber;
		}
		
		public void setWagesId(String wagesId) {
			this.wagesId = wagesId;
		}
		
		public void setWagesName(String wagesName) {
			this.wagesName = wagesName;
		}
		
		public void setJpName(String jpName) {
			this.jpName = jpName;
		}
		
		public void setUserImg(String userImg) {
			this.userImg = userImg;
		}
		
		public void setHeadImg(String headImg) {
			this.headImg = headImg;
		}
		
		public void setNickName(String nickName) {
			this.nickName = nickName;
		}
		
		public void setAuditStatus(String auditStatus) {
			this.auditStatus = auditStatus;
		}
		
		public void setAgesId(String agesId) {
			this.agesId = agesId;
		}
		
		public void setWelfareId(String welfareId) {
			this.welfareId = welfareId;
		}
		
		public void setRecruitStatus(String recruitStatus) {
			this.recruitStatus = recruitStatus;
		}
		
		public void setExperienceTime(String experienceTime) {
			this.experienceTime = experienceTime;
		}
		
		public void setUserName(String userName) {
			this.userName = userName;
		}
		
		public void setProfessionName(String professionName) {
			this.professionName = professionName;
		}
		
		public void setUserId(String userId) {
			this.userId = userId;
		}
		
		public void setRecruitAges(String recruitAges) {
			this.recruitAges = recruitAges;
		}
		
		public void setProfessionId(String professionId) {
			this.professionId = professionId;
		}
		
		public void setExperienceId(String experienceId) {
			this.experienceId = experienceId;
		}
		
		public void setContactNumber(String contactNumber) {
			this.contactNumber = contactNumber;
		}
		
		public void setPositionDesc(String positionDesc) {
			this.positionDesc = positionDesc;
		}
		
		public void setCreated(String created) {
			this.created = created;
		}
		
		public void setRecruitId(String recruitId) {
			this.recruitId = recruitId;
		}
		
		
		public void setSellerName(String sellerName) {
			this.sellerName = sellerName;
		}
		
		public void setSellerAddress(String sellerAddress) {
			this.sellerAddress = sellerAddress;
		}
		
		public String getRecruitNumber() {
			return recruitNumber;
		}
		
		public String getAuditStatus() {
			return auditStatus;
		}
		
		public String getAgesId() {
			return agesId;
		}
		
		public String getWagesName() {
			return wagesName;
		}
		
		public String getWelfareId() {
			return welfareId;
		}
		
		public String getRecruitStatus() {
			return recruitStatus;
		}
		
		public String getExperienceTime() {
			return experienceTime;
		}
		
		public String getUserName() {
			return userName;
		}
		
		public String getProfessionName() {
			return professionName;
		}
		
		public String getUserId() {
			return userId;
		}
		
		public String getRecruitAges() {
			return recruitAges;
		}
		
		public String getProfessionId() {
			return professionId;
		}
		
		public String getExperienceId() {
			return experienceId;
		}
		
		public String getContactNumber() {
			return contactNumber;
		}
		
		public String getPositionDesc() {
			return positionDesc;
		}
		
		public String getCreated() {
			return created;
		}
		
		public String getRecruitId() {
			return recruitId;
		}
		
		public String getJpName() {
			return jpName;
		}
		
		public String getUserImg() {
			return userImg;
		}
		
		public String getHeadImg() {
			return headImg;
		}
		
		public String getNickName() {
			return nickName;
		}
		
		public String getSellerName() {
			return sellerName;
		}
		
		public String getSellerAddress() {
			return sellerAddress;
		}
		
		public String getWagesId() {
			return wagesId;
		}
	}
}
