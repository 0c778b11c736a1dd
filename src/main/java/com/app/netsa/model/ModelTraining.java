/*
 * Mutable record of training-related text values plus one int, filled and read through matching
 * getter and setter pairs with no other behaviour. Every field has its own accessor pair, and no
 * accessor reads or writes any other field, so unset fields stay null and rowType stays 0. Ids and
 * their names, fees and prices, and flags are all plain strings that the caller must keep
 * consistent.
 */
package com.app.netsa.model;

public class ModelTraining {
    /**
     * Package-private, so code in the same package can bypass the accessors. Two independent pairs
     * exist for the same kind of value, ResidentialId with Residential and IsResidentialId with
     * IsResidential, and setting one pair leaves the other untouched.
     */
    String TrainingId,AreaId,AreaName,SpecialityId,SpecialityName,UserId,UserName,
           CityId,CityName,
            LocalityId,LocalityName,ResidentialId,Residential,trainingArray,
            SessionId,SessionName,SessionPeriod,IsResidentialId,IsResidential,
    SessionFee,SessionTimeLine,ProfileImage,SessionPrice,JobTypeId,JobTypeName,JobCategoryId,
    JobCategoryName,FileUrl,IsApplied,Description,ApplicationId;
    /**
     * Defaults to 0 when never set, and no setter enforces a range.
     */
    int rowType;

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    /**
     * Text rather than boolean; the caller decides which strings count as applied.
     */
    public String getIsApplied() {
        return IsApplied;
    }

    public void setIsApplied(String isApplied) {
        IsApplied = isApplied;
    }

    /**
     * Kept separately from IsApplied; setting an application id does not change the applied flag.
     */
    public String getApplicationId() {
        return ApplicationId;
    }

    public void setApplicationId(String applicationId) {
        ApplicationId = applicationId;
    }

    public String getTrainingId() {
        return TrainingId;
    }

    public void setTrainingId(String trainingId) {
        TrainingId = trainingId;
    }

    public String getAreaId() {
        return AreaId;
    }

    public void setAreaId(String areaId) {
        AreaId = areaId;
    }

    public String getAreaName() {
        return AreaName;
    }

    public void setAreaName(String areaName) {
        AreaName = areaName;
    }

    public String getSpecialityId() {
        return SpecialityId;
    }

    public void setSpecialityId(String specialityId) {
        SpecialityId = specialityId;
    }

    public String getSpecialityName() {
        return SpecialityName;
    }

    public void setSpecialityName(String specialityName) {
        SpecialityName = specialityName;
    }

    public String getCityId() {
        return CityId;
    }

    public void setCityId(String cityId) {
        CityId = cityId;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public String getLocalityId() {
        return LocalityId;
    }

    public void setLocalityId(String localityId) {
        LocalityId = localityId;
    }

    public String getLocalityName() {
        return LocalityName;
    }

    public void setLocalityName(String localityName) {
        LocalityName = localityName;
    }

    /**
     * Only this pair's id is written here; IsResidentialId below is a different field and keeps
     * its own value.
     */
    public String getResidentialId() {
        return ResidentialId;
    }

    public void setResidentialId(String residentialId) {
        ResidentialId = residentialId;
    }

    public String getResidential() {
        return Residential;
    }

    public void setResidential(String residential) {
        Residential = residential;
    }

    /**
     * SessionPrice and SessionFee are separate strings; neither setter updates the other, and
     * nothing parses them as numbers.
     */
    public String getSessionPrice() {
        return SessionPrice;
    }

    public void setSessionPrice(String sessionPrice) {
        SessionPrice = sessionPrice;
    }

    /**
     * Array content held as a single String; no method here splits or parses it, and its setter
     * needs this. because the parameter shares the field name.
     */
    public String getTrainingArray() {
        return trainingArray;
    }

    public void setTrainingArray(String trainingArray) {
        this.trainingArray = trainingArray;
    }

    public int getRowType() {
        return rowType;
    }

    public void setRowType(int rowType) {
        this.rowType = rowType;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getSessionId() {
        return SessionId;
    }

    public void setSessionId(String sessionId) {
        SessionId = sessionId;
    }

    public String getSessionName() {
        return SessionName;
    }

    public void setSessionName(String sessionName) {
        SessionName = sessionName;
    }

    public String getProfileImage() {
        return ProfileImage;
    }

    public void setProfileImage(String profileImage) {
        ProfileImage = profileImage;
    }

    /**
     * Period and timeline are free text with no format check, so any duration or date layout is
     * accepted unchanged.
     */
    public String getSessionPeriod() {
        return SessionPeriod;
    }

    public void setSessionPeriod(String sessionPeriod) {
        SessionPeriod = sessionPeriod;
    }

    public String getSessionTimeLine() {
        return SessionTimeLine;
    }

    public void setSessionTimeLine(String sessionTimeLine) {
        SessionTimeLine = sessionTimeLine;
    }

    public String getIsResidentialId() {
        return IsResidentialId;
    }

    public void setIsResidentialId(String isResidentialId) {
        IsResidentialId = isResidentialId;
    }

    public String getIsResidential() {
        return IsResidential;
    }

    public void setIsResidential(String isResidential) {
        IsResidential = isResidential;
    }

    public String getSessionFee() {
        return SessionFee;
    }

    public void setSessionFee(String sessionFee) {
        SessionFee = sessionFee;
    }

    /**
     * Type and category ids sit beside their names without any lookup, so changing an id leaves
     * the stored name as it was.
     */
    public String getJobTypeId() {
        return JobTypeId;
    }

    public void setJobTypeId(String jobTypeId) {
        JobTypeId = jobTypeId;
    }

    public String getJobTypeName() {
        return JobTypeName;
    }

    public void setJobTypeName(String jobTypeName) {
        JobTypeName = jobTypeName;
    }

    public String getJobCategoryId() {
        return JobCategoryId;
    }

    public void setJobCategoryId(String jobCategoryId) {
        JobCategoryId = jobCategoryId;
    }

    public String getJobCategoryName() {
        return JobCategoryName;
    }

    public void setJobCategoryName(String jobCategoryName) {
        JobCategoryName = jobCategoryName;
    }

    /**
     * Stored exactly as given; nothing checks that it is well formed or non-empty.
     */
    public String getFileUrl() {
        return FileUrl;
    }

    public void setFileUrl(String fileUrl) {
        FileUrl = fileUrl;
    }
}
