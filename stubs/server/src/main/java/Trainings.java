// The stand-in for the app's backend, which cannot be had: the trainings endpoints, on the state in Server.

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Training sessions (table "trainings", seeded from data/trainings.json) that institutes post and
 * users apply for (table "trainingApplications"). Lists come newest first.
 */
public class Trainings {
    static final Server.Table trainings = Server.table("trainings", "SessionId");
    static final Server.Table applications = Server.table("trainingApplications", "ApplicationId");

    public static void register() throws Exception {
        Server.route("searchTraining", Trainings::search);
        Server.route("trainigdetail", Trainings::detail);
        Server.route("applyTraining", Trainings::apply);
        Server.route("postTraining", Trainings::post);
        Server.route("trainingsByOwner", Trainings::byOwner);
        Server.route("trainingApplicants", Trainings::applicants);
        Server.route("trainingsByApplicant", Trainings::byApplicant);
    }

    /** The training of that id, or a Refused answer. */
    static JSONObject training(String id) {
        JSONObject t = trainings.get(id);
        if (t == null) throw new Server.Refused("No such training");
        return t;
    }

    /** A new object holding these keys of the row, in this order. */
    static JSONObject pick(JSONObject row, String... keys) {
        JSONObject o = new JSONObject();
        for (String k : keys) o.put(k, row.optString(k));
        return o;
    }

    static List<JSONObject> newestFirst(List<JSONObject> rows) {
        Collections.reverse(rows);
        return rows;
    }

    /** True when the filter value is no filter ("" or "0") or its comma-joined ids hold the value. */
    static boolean matches(String filter, String value) {
        return filter.isEmpty() || filter.equals("0") || Arrays.asList(filter.split(",")).contains(value);
    }

    /** speciality (job category ids), city_id, locality_id (ids); salary and experience do not apply to trainings. */
    static Object search(Map<String, String> p) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject t : newestFirst(trainings.all())) {
            if (matches(Server.param(p, "speciality"), t.optString("JobCategoryId"))
                    && matches(Server.param(p, "city_id"), t.optString("CityId"))
                    && matches(Server.param(p, "locality_id"), t.optString("LocalityId"))) {
                rows.add(pick(t, "SessionId", "SessionName", "Description", "SessionFee", "CityName",
                        "LocalityName", "JobTypeName", "JobCategoryName", "FileUrl"));
            }
        }
        return Server.ok("Trainings", Server.page(rows, p, "sessionList", "sessionCount"));
    }

    /** The application of this user to this training, or null. */
    static JSONObject application(String userId, String sessionId) {
        for (JSONObject a : applications.where("SessionId", sessionId)) {
            if (a.optString("UserId").equals(userId)) return a;
        }
        return null;
    }

    /** logged_user (may be ""), session_id */
    static Object detail(Map<String, String> p) {
        JSONObject t = training(Server.param(p, "session_id"));
        JSONObject o = pick(t, "SessionName", "JobCategoryName", "SessionFee", "SessionTimeLine", "SessionPeriod",
                "Description", "JobTypeName", "LocalityName", "CityName");
        o.put("IsApplied", application(Server.param(p, "logged_user"), t.getString("SessionId")) == null ? "0" : "1");
        o.put("FileUrl", t.getString("FileUrl"));
        return Server.ok("Training details", o);
    }

    /** logged_user, training_id */
    static Object apply(Map<String, String> p) {
        JSONObject user = Server.requireUser(p);
        JSONObject t = training(Server.param(p, "training_id"));
        if (application(user.getString("UserId"), t.getString("SessionId")) != null) {
            throw new Server.Refused("Already Applied");
        }
        applications.add(new JSONObject().put("SessionId", t.getString("SessionId"))
                .put("UserId", user.getString("UserId")).put("Status", "Applied"));
        return Server.ok("Applied successfully", null);
    }

    /**
     * session_name, job_type, job_category, period, city_id, locality_id, time_line, is_residential
     * ("1" residential, "2" not), session_fee, description, logged_user
     */
    static Object post(Map<String, String> p) {
        JSONObject user = Server.requireUser(p);
        String jobType = Server.param(p, "job_type"), category = Server.param(p, "job_category");
        String city = Server.param(p, "city_id"), locality = Server.param(p, "locality_id");
        trainings.add(new JSONObject().put("UserId", user.getString("UserId"))
                .put("SessionName", Server.param(p, "session_name")).put("Description", Server.param(p, "description"))
                .put("SessionFee", Server.param(p, "session_fee")).put("SessionPeriod", Server.param(p, "period"))
                .put("SessionTimeLine", Server.param(p, "time_line")).put("IsResidential", Server.param(p, "is_residential"))
                .put("JobTypeId", jobType).put("JobTypeName", Master.name("jobTypes", jobType, "JobTypeName"))
                .put("JobCategoryId", category).put("JobCategoryName", Master.name("Categories", category, "JobCategoryName"))
                .put("CityId", city).put("CityName", Master.name("citiesLocalities", city, "CityName"))
                .put("LocalityId", locality).put("LocalityName", Master.name("Localities", locality, "LocalityName"))
                .put("FileUrl", Server.image("training")));
        return Server.ok("Training posted successfully", null);
    }

    /** logged_user, page_num: the trainings this user posted. */
    static Object byOwner(Map<String, String> p) {
        JSONObject user = Server.requireUser(p);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject t : newestFirst(trainings.where("UserId", user.getString("UserId")))) {
            rows.add(pick(t, "SessionId", "SessionName", "SessionFee", "SessionTimeLine", "SessionPeriod",
                    "JobTypeName", "JobCategoryName", "FileUrl"));
        }
        return Server.ok("My trainings", Server.page(rows, p, "sessionList", "sessionCount"));
    }

    /** training_id: who applied, oldest first. */
    static Object applicants(Map<String, String> p) {
        JSONObject t = training(Server.param(p, "training_id"));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject a : applications.where("SessionId", t.getString("SessionId"))) {
            JSONObject u = Server.users.get(a.getString("UserId"));
            rows.add(new JSONObject().put("ApplicantId", u.getString("UserId"))
                    .put("ApplicationId", a.getString("ApplicationId")).put("Status", a.getString("Status"))
                    .put("ApplicantName", u.optString("Name")).put("ApplicantEmail", u.optString("Email"))
                    .put("ApplicantImage", Server.image("applicant")).put("FileUrl", Server.image("applicant")));
        }
        return Server.ok("Applicants", new JSONObject().put("trainingApplicants", rows));
    }

    /** logged_user, page_num: the trainings this user applied for. */
    static Object byApplicant(Map<String, String> p) {
        JSONObject user = Server.requireUser(p);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject a : newestFirst(applications.where("UserId", user.getString("UserId")))) {
            JSONObject t = trainings.get(a.getString("SessionId"));
            String residential = t.optString("IsResidential");
            rows.add(new JSONObject().put("ApplicationId", a.getString("ApplicationId"))
                    .put("TrainingId", t.getString("SessionId")).put("SessionName", t.optString("SessionName"))
                    .put("AreaId", t.optString("JobTypeId")).put("AreaName", t.optString("JobTypeName"))
                    .put("SpecialityId", t.optString("JobCategoryId")).put("SpecialityName", t.optString("JobCategoryName"))
                    .put("SessionPeriod", t.optString("SessionPeriod")).put("SessionTimeline", t.optString("SessionTimeLine"))
                    .put("CityId", t.optString("CityId")).put("CityName", t.optString("CityName"))
                    .put("LocalityId", t.optString("LocalityId")).put("LocalityName", t.optString("LocalityName"))
                    .put("ResidentialId", residential)
                    .put("Residential", residential.equals("1") ? "Residential" : "Non-residential")
                    .put("SessionPrice", t.optString("SessionFee")));
        }
        return Server.ok("Applied trainings", Server.page(rows, p, "sessionList", "sessionCount"));
    }
}
