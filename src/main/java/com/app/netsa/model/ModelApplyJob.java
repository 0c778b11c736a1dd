/*
 * Mutable holder for one record of string values, filled through setters and read back through
 * matching getters, with no logic between them. The class declares no constructor, so each new
 * instance starts with every field null until a setter runs. Nothing checks or links the fields:
 * an id and its matching name or status text can disagree, and the code that fills the object
 * keeps them consistent.
 */
package com.app.netsa.model;

public class ModelApplyJob {
    /**
     * Fields are package-private, so other classes in this package can read or write them directly
     * and skip the accessors. Ids, salary and status all stay as text, with no numeric parsing.
     */
    String ApplicationId, JobId, ApplicationStatusId,
            JobTitle, RecruiterId, ReferenceNum, CityId, LocalityId, SalaryId,
            CityName, LocalityName,Salary,CWP,ApplicationStatus,RecruiterName;

    public String getRecruiterName() {
        return RecruiterName;
    }

    public void setRecruiterName(String recruiterName) {
        RecruiterName = recruiterName;
    }

    public String getApplicationId() {
        return ApplicationId;
    }

    public void setApplicationId(String applicationId) {
        ApplicationId = applicationId;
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

    public String getRecruiterId() {
        return RecruiterId;
    }

    public void setRecruiterId(String recruiterId) {
        RecruiterId = recruiterId;
    }

    public String getApplicationStatus() {
        return ApplicationStatus;
    }

    public void setApplicationStatus(String applicationStatus) {
        ApplicationStatus = applicationStatus;
    }

    public String getApplicationStatusId() {
        return ApplicationStatusId;
    }

    public void setApplicationStatusId(String applicationStatusId) {
        ApplicationStatusId = applicationStatusId;
    }

    public String getReferenceNum() {
        return ReferenceNum;
    }

    public void setReferenceNum(String referenceNum) {
        ReferenceNum = referenceNum;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public String getCityId() {
        return CityId;
    }

    public void setCityId(String cityId) {
        CityId = cityId;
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

    public String getCWP() {
        return CWP;
    }

    /**
     * The parameter has the same name as the field, so this. is needed; without it the assignment
     * would write the parameter to itself and leave the field unchanged.
     */
    public void setCWP(String CWP) {
        this.CWP = CWP;
    }

    public String getSalary() {
        return Salary;
    }

    public void setSalary(String salary) {
        Salary = salary;
    }
}
