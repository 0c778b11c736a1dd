// The stand-in for the app's backend, which cannot be had: the jobs endpoints, on the state in Server.

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Posted jobs (table "jobs", key Id) and the applications to them (table "jobApplications", key
 * ApplicationId), both seeded from data/jobs.json. A stored job holds Title, Description, Experience
 * (years), CurrentWorkPlace, OpeningDate, ClosingDate, AutoRenewId, RecruiterId (a UserId),
 * JobTypeId, JobCategoryIds (comma-separated), CityId, LocalityId and SalaryId; the names shown
 * with it come from master data and the users table. An application holds JobId, ApplicantId (a
 * UserId), StatusId and ApplicationDate; a new one starts at status 1, the first one the owner's
 * status screen offers. Lists are newest first.
 */
public class Jobs {
    static final Server.Table jobs = Server.table("jobs", "Id");
    static final Server.Table applications = Server.table("jobApplications", "ApplicationId");
    /** Status names by id ("1" .. "6"). */
    static final String[] STATUS = {"", "Offered", "Interviewed", "Short_listed", "Selected", "Rejected", "Joined"};

    public static void register() throws Exception {
        Server.route("searchJob", Jobs::searchJob);
        Server.route("jobdetail", Jobs::jobdetail);
        Server.route("applyJob", Jobs::applyJob);
        Server.route("postJob", Jobs::postJob);
        Server.route("jobsByOwner", Jobs::jobsByOwner);
        Server.route("jobApplicants", Jobs::jobApplicants);
        Server.route("changeApplicationStatus", Jobs::changeApplicationStatus);
        Server.route("jobsByApplicant", Jobs::jobsByApplicant);
    }

    /** page_num, speciality, salary, locality_id (comma-separated ids), city_id, experience (a range id); "" or "0" = any. */
    static Object searchJob(Map<String, String> p) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject job : newestFirst(jobs.all())) {
            if (anyOf(p, "speciality", job.getString("JobCategoryIds").split(","))
                    && anyOf(p, "salary", job.getString("SalaryId"))
                    && anyOf(p, "city_id", job.getString("CityId"))
                    && anyOf(p, "locality_id", job.getString("LocalityId"))
                    && anyOf(p, "experience", experienceRange(job.getString("Experience")))) {
                rows.add(row(job, "Id", "Title", "Description", "Experience", "CityName", "LocalityName",
                        "SalaryRange", "JobTypeName", "JobCategoryName", "RecruiterImageUrl"));
            }
        }
        return Server.ok("Jobs", Server.page(rows, p, "jobList", "jobCount"));
    }

    /** logged_user (may be ""), job_id */
    static Object jobdetail(Map<String, String> p) {
        JSONObject job = job(p);
        JSONObject user = Server.user(p);
        String applied = user != null && application(job, user) != null ? "1" : "0";
        return Server.ok("Job detail", row(job, "Id", "Title", "RecruiterName", "SalaryRange", "LocalityName",
                "CityName", "Description", "JobCategoryName", "JobTypeName").put("IsApplied", applied)
                .put("RecruiterImageUrl", Server.image("recruiter")));
    }

    /** logged_user, job_id */
    static Object applyJob(Map<String, String> p) {
        JSONObject user = Server.requireUser(p);
        JSONObject job = job(p);
        if (application(job, user) != null) throw new Server.Refused("Already Applied");
        applications.add(new JSONObject().put("JobId", job.getString("Id")).put("ApplicantId", user.getString("UserId"))
                .put("StatusId", "1").put("ApplicationDate", LocalDate.now().toString()));
        return Server.ok("Applied successfully", null);
    }

    /** job_title, job_type, job_categories, experience, city_id, locality_id, salary_id, work_place, job_summary, logged_user */
    static Object postJob(Map<String, String> p) {
        JSONObject user = Server.requireUser(p);
        for (String name : new String[] {"job_title", "job_type", "job_categories", "experience", "city_id",
                "locality_id", "salary_id", "work_place", "job_summary"}) {
            if (Server.param(p, name).isEmpty()) return Server.fail("Please fill all the fields");
        }
        LocalDate today = LocalDate.now();
        jobs.add(new JSONObject().put("Title", Server.param(p, "job_title"))
                .put("Description", Server.param(p, "job_summary")).put("Experience", Server.param(p, "experience"))
                .put("CurrentWorkPlace", Server.param(p, "work_place")).put("OpeningDate", today.toString())
                .put("ClosingDate", today.plusDays(30).toString()).put("AutoRenewId", "0")
                .put("RecruiterId", user.getString("UserId")).put("JobTypeId", Server.param(p, "job_type"))
                .put("JobCategoryIds", Server.param(p, "job_categories")).put("CityId", Server.param(p, "city_id"))
                .put("LocalityId", Server.param(p, "locality_id")).put("SalaryId", Server.param(p, "salary_id")));
        return Server.ok("Job posted successfully", null);
    }

    /** logged_user, page_num: the caller's own posts. */
    static Object jobsByOwner(Map<String, String> p) {
        JSONObject user = Server.requireUser(p);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject job : newestFirst(jobs.where("RecruiterId", user.getString("UserId")))) {
            rows.add(ownerRow(job));
        }
        return Server.ok("Jobs", Server.page(rows, p, "jobList", "jobCount"));
    }

    /** job_id: the job and everyone who applied to it, in the order they applied. */
    static Object jobApplicants(Map<String, String> p) {
        JSONObject job = job(p);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject a : applications.where("JobId", job.getString("Id"))) {
            JSONObject applicant = Server.users.get(a.getString("ApplicantId"));
            rows.add(new JSONObject().put("ApplicantId", a.getString("ApplicantId"))
                    .put("ApplicationId", a.getString("ApplicationId")).put("Status", status(a))
                    .put("ApplicationDate", a.getString("ApplicationDate")).put("ApplicantName", applicant.getString("Name"))
                    .put("ApplicantEmail", applicant.getString("Email")).put("ApplicantImage", Server.image("applicant"))
                    .put("StatusId", a.getString("StatusId")).put("FileUrl", Server.image("applicant")));
        }
        return Server.ok("Applicants", new JSONObject().put("jobDetails", ownerRow(job)).put("jobApplicants", rows));
    }

    /** application_id, table_id ("1" jobs), application_status (1 .. 6, 5 rejects) */
    static Object changeApplicationStatus(Map<String, String> p) {
        JSONObject a = applications.get(Server.param(p, "application_id"));
        if (a == null) return Server.fail("No such application");
        int status = Server.num(Server.param(p, "application_status"), 0);
        if (status < 1 || status >= STATUS.length) return Server.fail("Please choose a valid status");
        a.put("StatusId", String.valueOf(status));
        return Server.ok("Status changed successfully", null);
    }

    /** logged_user, page_num: the caller's applications with their status, newest first. */
    static Object jobsByApplicant(Map<String, String> p) {
        JSONObject user = Server.requireUser(p);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject a : newestFirst(applications.where("ApplicantId", user.getString("UserId")))) {
            JSONObject job = jobs.get(a.getString("JobId"));
            rows.add(new JSONObject().put("ApplicationId", a.getString("ApplicationId")).put("JobId", job.getString("Id"))
                    .put("JobTitle", job.getString("Title")).put("ReferenceNum", reference(job))
                    .put("ApplicationStatusId", a.getString("StatusId")).put("ApplicationStatus", status(a))
                    .put("RecruiterId", job.getString("RecruiterId")).put("RecruiterName", recruiterName(job))
                    .put("CityId", job.getString("CityId")).put("CityName", cityName(job))
                    .put("LocalityId", job.getString("LocalityId")).put("LocalityName", localityName(job))
                    .put("SalaryId", job.getString("SalaryId")).put("Salary", salaryRange(job))
                    .put("CWP", job.getString("CurrentWorkPlace")));
        }
        return Server.ok("Applied jobs", Server.page(rows, p, "jobList", "jobCount"));
    }

    // ---- helpers ----

    /** The job of job_id, or a Refused answer. */
    static JSONObject job(Map<String, String> p) {
        JSONObject job = jobs.get(Server.param(p, "job_id"));
        if (job == null) throw new Server.Refused("No such job");
        return job;
    }

    /** The user's application to the job, or null. */
    static JSONObject application(JSONObject job, JSONObject user) {
        for (JSONObject a : applications.where("JobId", job.getString("Id"))) {
            if (a.getString("ApplicantId").equals(user.getString("UserId"))) return a;
        }
        return null;
    }

    /** True when the comma-separated filter p[name] is "", "0", or holds one of the values. */
    static boolean anyOf(Map<String, String> p, String name, String... values) {
        String filter = Server.param(p, name);
        if (filter.isEmpty() || filter.equals("0")) return true;
        List<String> wanted = Arrays.asList(filter.split("\\s*,\\s*"));
        for (String v : values) {
            if (wanted.contains(v.trim())) return true;
        }
        return false;
    }

    /** The jobExperienceRange id that years fall in: 1 Fresher, 2 1-2, 3 3-5, 4 more than 5. */
    static String experienceRange(String years) {
        int y = Server.num(years.replaceAll("\\D.*", ""), 0);
        return y <= 0 ? "1" : y <= 2 ? "2" : y <= 5 ? "3" : "4";
    }

    static List<JSONObject> newestFirst(List<JSONObject> rows) {
        Collections.reverse(rows);
        return rows;
    }

    /** A job as the owner's list reads it. */
    static JSONObject ownerRow(JSONObject job) {
        return row(job, "Id", "Title", "ReferenceId", "Description", "Experience", "CurrentWorkPlace", "OpeningDate",
                "ClosingDate", "AutoRenewId", "RecruiterId", "RecruiterName", "RecruiterImageUrl", "RecruiterImage",
                "CityName", "CityId", "LocalityId", "LocalityName", "SalaryId", "SalaryRange");
    }

    /** The job's fields of these names, stored or derived, in this order. */
    static JSONObject row(JSONObject job, String... keys) {
        JSONObject o = new JSONObject();
        for (String k : keys) {
            switch (k) {
                case "ReferenceId": o.put(k, reference(job)); break;
                case "RecruiterName": o.put(k, recruiterName(job)); break;
                case "RecruiterImageUrl": case "RecruiterImage": o.put(k, Server.image("recruiter")); break;
                case "CityName": o.put(k, cityName(job)); break;
                case "LocalityName": o.put(k, localityName(job)); break;
                case "SalaryRange": o.put(k, salaryRange(job)); break;
                case "JobTypeName": o.put(k, Master.name("jobTypes", job.getString("JobTypeId"), "JobTypeName")); break;
                case "JobCategoryName": o.put(k, categoryNames(job)); break;
                default: o.put(k, job.getString(k));
            }
        }
        return o;
    }

    static String reference(JSONObject job) {
        return String.format("JOB%05d", Server.num(job.getString("Id"), 0));
    }

    static String recruiterName(JSONObject job) {
        JSONObject owner = Server.users.get(job.getString("RecruiterId"));
        return owner == null ? "" : owner.getString("Name");
    }

    static String cityName(JSONObject job) {
        return Master.name("citiesLocalities", job.getString("CityId"), "CityName");
    }

    static String localityName(JSONObject job) {
        return Master.name("Localities", job.getString("LocalityId"), "LocalityName");
    }

    static String salaryRange(JSONObject job) {
        return Master.name("jobSalaryRange", job.getString("SalaryId"), "SalaryRange");
    }

    static String categoryNames(JSONObject job) {
        List<String> names = new ArrayList<>();
        for (String id : job.getString("JobCategoryIds").split(",")) {
            names.add(Master.name("Categories", id.trim(), "JobCategoryName"));
        }
        return String.join(", ", names);
    }

    static String status(JSONObject application) {
        return STATUS[Server.num(application.getString("StatusId"), 1)];
    }
}
