/*
 * Wide mutable record that carries many unrelated sets of values, each reached through its own
 * getter and setter. Every field has a matching accessor pair, and no accessor touches any other
 * field, so an instance holds whatever subset a caller has set, with null everywhere else (or 0
 * for the two ints). The class has no constructor, validation or parsing; any meaning of ids,
 * prices, dates or array text is left to the code that fills and reads it.
 */
package com.app.netsa.model;

public class ModelSearch {

    /**
     * Package-private String fields, readable and writable directly from the same package. Several
     * names look alike but are separate storage, for example city, EqCity, CityName and CityId, or
     * price, EqPrice, UnitActualPrice and UnitFinalPrice. Setting one never updates another, so a
     * reader must use the same field the writer set.
     */
    String UserId, UserName, UserEmail, FileUrl,imageBanner,GalleryArray,
            EqCategory,EqCategoryId,EqLocation, EqLocationId,EqQuantity,EqPrice,equipmentId,
    EqName,Title,EqImage,EqCity,EqCityId,equipmentDetail,CartEqCount,jobArray,
    ApplicationId,ApplicantId,Status, StatusId,ApplicantName,ApplicantEmail,ApplicantImage,
    ReferenceId,Description,Experience,CurrentWorkPlace,OpeningDate,ClosingDate,AutoRenewId,
    RecruiterId,RecruiterName,RecruiterImage,CityId,CityName,LocalityId,LocalityName,SalaryId,
    SalaryRange,RecruiterImageUrl,JobId,ReferenceNum,CWP,JobTitle,Salary,
            ApplicationStatusId,ApplicationStatus,EqSpecification,EqDescription,
            JobTypeName,JobCategoryName,EqSubCategory,UnitFinalPrice,UnitActualPrice,
            EqDiscountTypeId,IsApplied,AdImageUrl,ApplicationDate,UserPhone;
    /**
     * Primitive ints default to 0, so a row type or selection that was never set reads as 0 rather
     * than null and can't be told apart from an explicit 0.
     */
    int setSelection,rowType;
    /**
     * Lower-case fields whose setters assign through this. because each parameter shares the
     * field's exact name.
     */
    String searchId,categoryName,categoryId,city,quantity,price;

    /**
     * The phone number is text, so leading zeros or a plus sign are kept exactly as set.
     */
    public String getUserPhone() {
        return UserPhone;
    }

    public void setUserPhone(String userPhone) {
        UserPhone = userPhone;
    }

    public String getApplicationDate() {
        return ApplicationDate;
    }

    public void setApplicationDate(String applicationDate) {
        ApplicationDate = applicationDate;
    }

    public String getAdImageUrl() {
        return AdImageUrl;
    }

    public void setAdImageUrl(String adImageUrl) {
        AdImageUrl = adImageUrl;
    }

    /**
     * Held as text rather than boolean; no code here maps it to true or false, so a caller must
     * compare the string itself.
     */
    public String getIsApplied() {
        return IsApplied;
    }

    public void setIsApplied(String isApplied) {
        IsApplied = isApplied;
    }

    public String getEqDiscountTypeId() {
        return EqDiscountTypeId;
    }

    public void setEqDiscountTypeId(String eqDiscountTypeId) {
        EqDiscountTypeId = eqDiscountTypeId;
    }

    /**
     * Actual and final unit price are stored independently; no method derives one from the other
     * or from EqPrice, so no discount is applied here.
     */
    public String getUnitActualPrice() {
        return UnitActualPrice;
    }

    public void setUnitActualPrice(String unitActualPrice) {
        UnitActualPrice = unitActualPrice;
    }

    public String getUnitFinalPrice() {
        return UnitFinalPrice;
    }

    public void setUnitFinalPrice(String unitFinalPrice) {
        UnitFinalPrice = unitFinalPrice;
    }

    public String getEqSubCategory() {
        return EqSubCategory;
    }

    public void setEqSubCategory(String eqSubCategory) {
        EqSubCategory = eqSubCategory;
    }

    public String getJobCategoryName() {
        return JobCategoryName;
    }

    public void setJobCategoryName(String jobCategoryName) {
        JobCategoryName = jobCategoryName;
    }

    public String getJobTypeName() {
        return JobTypeName;
    }

    public void setJobTypeName(String jobTypeName) {
        JobTypeName = jobTypeName;
    }

    public String getEqDescription() {
        return EqDescription;
    }

    public void setEqDescription(String eqDescription) {
        EqDescription = eqDescription;
    }

    public String getEqSpecification() {
        return EqSpecification;
    }

    public void setEqSpecification(String eqSpecification) {
        EqSpecification = eqSpecification;
    }

    /**
     * Salary here and SalaryRange and SalaryId below are three independent strings; none is
     * computed from another.
     */
    public String getSalary() {
        return Salary;
    }

    public void setSalary(String salary) {
        Salary = salary;
    }

    public String getJobId() {
        return JobId;
    }

    public void setJobId(String jobId) {
        JobId = jobId;
    }

    public String getJobTitle() {
        return JobTitle;
    }

    public void setJobTitle(String jobTitle) {
        JobTitle = jobTitle;
    }

    public String getReferenceNum() {
        return ReferenceNum;
    }

    public void setReferenceNum(String referenceNum) {
        ReferenceNum = referenceNum;
    }

    /**
     * The status id and status text are set separately and never checked against each other, so a
     * caller changing one should set the other too.
     */
    public String getApplicationStatusId() {
        return ApplicationStatusId;
    }

    public void setApplicationStatusId(String applicationStatusId) {
        ApplicationStatusId = applicationStatusId;
    }

    public String getApplicationStatus() {
        return ApplicationStatus;
    }

    public void setApplicationStatus(String applicationStatus) {
        ApplicationStatus = applicationStatus;
    }

    public String getCWP() {
        return CWP;
    }

    public void setCWP(String CWP) {
        this.CWP = CWP;
    }

    /**
     * Holds array content as one String; this class never splits or parses it, so any structure
     * inside is interpreted by the reader.
     */
    public String getJobArray() {
        return jobArray;
    }

    public void setJobArray(String jobArray) {
        this.jobArray = jobArray;
    }

    /**
     * StatusId and Status are distinct from ApplicationStatusId and ApplicationStatus above; each
     * pair is read and written on its own.
     */
    public String getStatusId() {
        return StatusId;
    }

    public void setStatusId(String statusId) {
        StatusId = statusId;
    }

    public String getApplicationId() {
        return ApplicationId;
    }

    public void setApplicationId(String applicationId) {
        ApplicationId = applicationId;
    }

    public String getApplicantId() {
        return ApplicantId;
    }

    public void setApplicantId(String applicantId) {
        ApplicantId = applicantId;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    /**
     * Applicant fields are separate from the User fields; setting ApplicantId does not fill
     * UserId, and setting UserId does not fill ApplicantId.
     */
    public String getApplicantName() {
        return ApplicantName;
    }

    public void setApplicantName(String applicantName) {
        ApplicantName = applicantName;
    }

    public String getApplicantEmail() {
        return ApplicantEmail;
    }

    public void setApplicantEmail(String applicantEmail) {
        ApplicantEmail = applicantEmail;
    }

    public String getApplicantImage() {
        return ApplicantImage;
    }

    public void setApplicantImage(String applicantImage) {
        ApplicantImage = applicantImage;
    }

    /**
     * A count kept as text, so incrementing or comparing it needs parsing by the caller; a value
     * that was never set is null, not zero.
     */
    public String getCartEqCount() {
        return CartEqCount;
    }

    public void setCartEqCount(String cartEqCount) {
        CartEqCount = cartEqCount;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    /**
     * ReferenceId is separate from ReferenceNum, and the two are never synchronised.
     */
    public String getReferenceId() {
        return ReferenceId;
    }

    public void setReferenceId(String referenceId) {
        ReferenceId = referenceId;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getExperience() {
        return Experience;
    }

    public void setExperience(String experience) {
        Experience = experience;
    }

    public String getCurrentWorkPlace() {
        return CurrentWorkPlace;
    }

    public void setCurrentWorkPlace(String currentWorkPlace) {
        CurrentWorkPlace = currentWorkPlace;
    }

    /**
     * Dates are stored exactly as given with no format check, so ordering or comparing them
     * depends on the format the caller supplies.
     */
    public String getOpeningDate() {
        return OpeningDate;
    }

    public void setOpeningDate(String openingDate) {
        OpeningDate = openingDate;
    }

    public String getClosingDate() {
        return ClosingDate;
    }

    public void setClosingDate(String closingDate) {
        ClosingDate = closingDate;
    }

    /**
     * An id kept as text; nothing here ties it to any known set of values.
     */
    public String getAutoRenewId() {
        return AutoRenewId;
    }

    public void setAutoRenewId(String autoRenewId) {
        AutoRenewId = autoRenewId;
    }

    public String getRecruiterId() {
        return RecruiterId;
    }

    public void setRecruiterId(String recruiterId) {
        RecruiterId = recruiterId;
    }

    public String getRecruiterName() {
        return RecruiterName;
    }

    public void setRecruiterName(String recruiterName) {
        RecruiterName = recruiterName;
    }

    /**
     * RecruiterImage and RecruiterImageUrl are separate fields; a reader of one gets nothing from
     * a value set on the other.
     */
    public String getRecruiterImage() {
        return RecruiterImage;
    }

    public void setRecruiterImage(String recruiterImage) {
        RecruiterImage = recruiterImage;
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

    public String getSalaryId() {
        return SalaryId;
    }

    public void setSalaryId(String salaryId) {
        SalaryId = salaryId;
    }

    public String getSalaryRange() {
        return SalaryRange;
    }

    public void setSalaryRange(String salaryRange) {
        SalaryRange = salaryRange;
    }

    public String getRecruiterImageUrl() {
        return RecruiterImageUrl;
    }

    public void setRecruiterImageUrl(String recruiterImageUrl) {
        RecruiterImageUrl = recruiterImageUrl;
    }

    /**
     * The equipment city id and name are separate from CityId and CityName and from the lower-case
     * city field; which one is filled depends entirely on the caller.
     */
    public String getEqCityId() {
        return EqCityId;
    }

    public void setEqCityId(String eqCityId) {
        EqCityId = eqCityId;
    }

    public String getEqCity() {
        return EqCity;
    }

    public void setEqCity(String eqCity) {
        EqCity = eqCity;
    }

    public String getEquipmentDetail() {
        return equipmentDetail;
    }

    public void setEquipmentDetail(String equipmentDetail) {
        this.equipmentDetail = equipmentDetail;
    }

    /**
     * The accessor names come from the field name setSelection, which gives getSetSelection and
     * setSetSelection; the field stores an int and starts at 0.
     */
    public int getSetSelection() {
        return setSelection;
    }

    public void setSetSelection(int setSelection) {
        this.setSelection = setSelection;
    }

    public String getEquipmentId() {
        return equipmentId;
    }

    /**
     * this. is required because the parameter shadows the field; dropping it would leave the field
     * unchanged.
     */
    public void setEquipmentId(String equipmentId) {
        this.equipmentId = equipmentId;
    }

    public String getEqName() {
        return EqName;
    }

    public void setEqName(String eqName) {
        EqName = eqName;
    }

    public String getEqImage() {
        return EqImage;
    }

    public void setEqImage(String eqImage) {
        EqImage = eqImage;
    }

    public String getEqPrice() {
        return EqPrice;
    }

    public void setEqPrice(String eqPrice) {
        EqPrice = eqPrice;
    }

    public String getEqQuantity() {
        return EqQuantity;
    }

    public void setEqQuantity(String eqQuantity) {
        EqQuantity = eqQuantity;
    }

    public String getEqLocationId() {
        return EqLocationId;
    }

    public void setEqLocationId(String eqLocationId) {
        EqLocationId = eqLocationId;
    }

    public String getEqLocation() {
        return EqLocation;
    }

    public void setEqLocation(String eqLocation) {
        EqLocation = eqLocation;
    }

    public String getEqCategoryId() {
        return EqCategoryId;
    }

    /**
     * Sets only the id; EqCategory, EqSubCategory and the lower-case categoryId and categoryName
     * keep whatever they held.
     */
    public void setEqCategoryId(String eqCategoryId) {
        EqCategoryId = eqCategoryId;
    }

    public String getEqCategory() {
        return EqCategory;
    }

    public void setEqCategory(String eqCategory) {
        EqCategory = eqCategory;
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

    public String getUserEmail() {
        return UserEmail;
    }

    public void setUserEmail(String userEmail) {
        UserEmail = userEmail;
    }

    public String getFileUrl() {
        return FileUrl;
    }

    public void setFileUrl(String fileUrl) {
        FileUrl = fileUrl;
    }

    /**
     * Like jobArray, the gallery content is a single String that is not parsed here.
     */
    public String getGalleryArray() {
        return GalleryArray;
    }

    public void setGalleryArray(String galleryArray) {
        GalleryArray = galleryArray;
    }

    /**
     * Plain int with no allowed range enforced; any value is accepted, and rows that were never
     * set report 0.
     */
    public int getRowType() {
        return rowType;
    }

    public void setRowType(int rowType) {
        this.rowType = rowType;
    }

    public String getImageBanner() {
        return imageBanner;
    }

    public void setImageBanner(String imageBanner) {
        this.imageBanner = imageBanner;
    }

    public String getSearchId() {
        return searchId;
    }

    public void setSearchId(String searchId) {
        this.searchId = searchId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCity() {
        return city;
    }

    /**
     * Writes only the lower-case city field; EqCity, CityName and EqCityId keep their own values.
     */
    public void setCity(String city) {
        this.city = city;
    }

    public String getQuantity() {
        return quantity;
    }

    /**
     * quantity and EqQuantity are separate and both hold text, so neither is checked for being a
     * number or non-negative.
     */
    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Stores price with no parsing or rounding; an empty or null argument is kept as it is.
     */
    public void setPrice(String price) {
        this.price = price;
    }
}
