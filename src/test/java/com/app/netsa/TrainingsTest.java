/*
 * Drives the training screens under Robolectric against the backend that Screens.post reaches, and
 * checks both what the screens show and what the backend records. Each test first builds its own
 * data through that backend: an institute from institute(), trainings from postTraining, and
 * applications through the applyTraining call. Each training name ends in System.nanoTime(), so a
 * row can be found by name among rows that earlier tests left. Screens are then started, clicked,
 * and checked once Screens.waitFor returns true. Screens.logIn decides which user the later
 * screens act for, so each test depends on the order of logging in, opening a screen and tapping.
 */
package com.app.netsa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.app.netsa.activity.LandingActivity;
import com.app.netsa.activity.MyAppliedTrainingList;
import com.app.netsa.activity.MyTrainingSearchList;
import com.app.netsa.activity.PostTraining;
import com.app.netsa.activity.SearchTrainingFilter;
import com.app.netsa.activity.TrainingApplicantsList;
import com.app.netsa.activity.TrainingDetailPage;
import com.app.netsa.activity.TrainingSearchList;
import com.app.netsa.adapter.AdapterMyAppliedTrainingList;
import com.app.netsa.adapter.AdapterTrainingSearchList;
import com.app.netsa.login.Login;
import com.app.netsa.model.ModelTraining;
import com.app.netsa.utils.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * Robolectric runs the activities on the JVM; ShadowToast and Shadows.shadowOf expose the latest
 * toast, result codes and started intents that the assertions read.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainingsTest {

    @Test
    public void searchListsPagesRefreshesAndOpensTheDetails() throws Exception {
        String owner = institute();
        String newest = "";
        // Eleven trainings give one more row than the first page of ten, so scrolling to the end
        // must load a second page; newest keeps the last name posted.
        for (int i = 0; i < 11; i++) {
            newest = postTraining(owner, "Search " + System.nanoTime(), "5", "5");
        }
        TrainingSearchList list = Screens.start(TrainingSearchList.class, new Intent().putExtra("title", "Search Training"));
        assertTrue(Screens.waitFor(Screens.resultRows(list, 10)));
        // Row 0 must be the last training posted, so the list is expected newest first.
        assertEquals(newest, row(list, 0).getSessionName());

        // The count comes from the backend, not the screen, because other tests may have added
        // trainings. With 11 in all, the wait is for 11 rows; with 35, for 20 (two pages).
        int total = Integer.parseInt(Screens.post("searchTraining").getJSONObject("data").getString("sessionCount"));
        Screens.scrollToEnd(list);
        assertTrue(Screens.waitFor(Screens.resultRows(list, Math.min(20, total))));

        String latest = postTraining(owner, "Latest " + System.nanoTime(), "1", "1");
        Screens.pullToRefresh(list);
        // After refreshing, the list is back to a first page of ten, with the training posted
        // after the first load on top.
        assertTrue(Screens.waitFor(Screens.resultRows(list, 10)));
        assertEquals(latest, row(list, 0).getSessionName());

        Screens.tapRow(list, 0);
        Intent next = Screens.nextStarted(list);
        assertEquals(TrainingDetailPage.class.getName(), next.getComponent().getClassName());
        TrainingDetailPage detail = Screens.start(TrainingDetailPage.class, next);
        assertTrue(Screens.waitFor(Screens.shows(detail, latest)));
        // These texts are what the test expects for the locality and category ids "1", which
        // postTraining was given for latest.
        assertTrue(Screens.texts(detail).contains("Connaught Place , Delhi"));
        assertTrue(Screens.texts(detail).contains("Hair Stylist"));
    }

    @Test
    public void applyingRecordsTheApplicationAndALoggedOutUserIsSentToLogin() throws Exception {
        String session = sessionId(postTraining(institute(), "Apply " + System.nanoTime(), "4", "2"));
        // The detail page is opened while no one is logged in, so tapping apply must show the
        // login toast and start Login instead of applying.
        TrainingDetailPage detail = openDetail(session);
        detail.findViewById(R.id.text_apply).performClick();
        assertEquals("Please login to apply", ShadowToast.getTextOfLatestToast());
        assertEquals(Login.class.getName(), Screens.nextStarted(detail).getComponent().getClassName());

        JSONObject user = Screens.logIn("3");
        // A fresh detail page is opened after logging in rather than tapping again on the first
        // one.
        detail = openDetail(session);
        detail.findViewById(R.id.text_apply).performClick();
        assertTrue(Screens.waitFor(Screens.finishing(detail)));
        assertEquals("Apply successfully", ShadowToast.getTextOfLatestToast());
        // 5112 is the result code the finished detail page must leave for its caller.
        assertEquals(5112, Shadows.shadowOf(detail).getResultCode());
        // The backend is asked directly, with its own spelling of the call name, so the test
        // checks that the application was stored and not only that the screen reported it.
        assertEquals("1", Screens.post("trainigdetail", "logged_user", user.getString("UserId"),
                "session_id", session).getJSONObject("data").getString("IsApplied"));
    }

    @Test
    public void aTapOnApplyWhileOfflineCanBeRepeatedOnline() throws Exception {
        String session = sessionId(postTraining(institute(), "Offline " + System.nanoTime(), "4", "2"));
        Screens.logIn("3");
        TrainingDetailPage detail = openDetail(session);
        Screens.setOnline(false);
        // While offline, the tap only shows the connection toast and the page stays open. The same
        // page is then tapped again once online, so the failed tap must leave it able to apply.
        detail.findViewById(R.id.text_apply).performClick();
        assertEquals("Internet Connection Error, Please connect to working Internet connection", ShadowToast.getTextOfLatestToast());
        Screens.setOnline(true);
        detail.findViewById(R.id.text_apply).performClick();
        assertTrue(Screens.waitFor(Screens.finishing(detail)));
        assertEquals("Apply successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void applyingTwiceIsRefused() throws Exception {
        String session = sessionId(postTraining(institute(), "Twice " + System.nanoTime(), "4", "2"));
        String user = Screens.logIn("3").getString("UserId");
        // The application is made through the backend first, so the screen's tap is a second
        // application for the same user and training.
        assertEquals("1", Screens.post("applyTraining", "logged_user", user, "training_id", session).getString("success"));

        TrainingDetailPage detail = openDetail(session);
        detail.findViewById(R.id.text_apply).performClick();
        assertEquals("Already Applied", ShadowToast.getTextOfLatestToast());
        // A refused apply must leave the page open, unlike a successful one, which finishes it.
        assertFalse(detail.isFinishing());
        JSONObject again = Screens.post("applyTraining", "logged_user", user, "training_id", session);
        assertEquals("0", again.getString("success"));
        assertEquals("Already Applied", again.getString("message"));
    }

    @Test
    public void filtersNarrowTheSearch() throws Exception {
        // The master data fills the filter's spinners and lists, so the index-1 picks below have
        // something to choose.
        Screens.loadMasterData();
        String owner = institute();
        // match and other differ in both category and locality ids, so the filters must keep match
        // and drop other.
        String match = postTraining(owner, "Facial " + System.nanoTime(), "5", "5");
        String other = postTraining(owner, "Stylist " + System.nanoTime(), "1", "1");
        TrainingSearchList list = Screens.start(TrainingSearchList.class, new Intent());
        // Waiting for other shows that the unfiltered list has loaded, and that other would appear
        // if the filters let it through.
        assertTrue(Screens.waitFor(Screens.shows(list, other)));

        Shadows.shadowOf(list).clickMenuItem(R.id.action_filter);
        Intent toFilter = Screens.nextStarted(list);
        SearchTrainingFilter filter = Screens.start(SearchTrainingFilter.class, toFilter);
        Screens.choose(filter, R.id.text_category, R.id.spinner_category, 1);
        filter.findViewById(R.id.text_speciality).performClick();
        Screens.tick(filter, R.id.list_speciality, 1);
        Screens.choose(filter, R.id.text_choose_city, R.id.spinner_city, 1);
        filter.findViewById(R.id.text_choose_locality).performClick();
        Screens.tick(filter, R.id.list_locality, 1);
        filter.findViewById(R.id.text_apply).performClick();
        assertEquals(22, Shadows.shadowOf(filter).getResultCode());

        // The adapter shown before filtering is kept and passed to Screens.loaded together with
        // the list after the filter result arrives.
        RecyclerView.Adapter unfiltered = Screens.recycler(list).getAdapter();
        // The filter screen's result intent is handed back to the list by hand, as its activity
        // result, with the same code 22 it set.
        Shadows.shadowOf(list).receiveResult(toFilter, 22, Shadows.shadowOf(filter).getResultIntent());
        Screens.loaded(list, unfiltered);
        assertTrue(Screens.waitFor(Screens.shows(list, match)));
        AdapterTrainingSearchList rows = (AdapterTrainingSearchList) Screens.recycler(list).getAdapter();
        // The loop alone would pass on an empty list; the wait for match above ensures at least
        // one row is checked.
        for (int i = 0; i < rows.getItemCount(); i++) {
            assertEquals("Facial Expert", rows.getFilter(i).getJobCategoryName());
            assertEquals("Sector 63", rows.getFilter(i).getLocalityName());
        }
        // other must be absent from the whole screen, not only from the checked rows.
        assertFalse(Screens.texts(list).contains(other));
    }

    @Test
    public void anInstitutePostsATrainingThatShowsInSearchAndInItsOwnList() throws Exception {
        // Logging in with role "4" makes the landing card lead to the posting form.
        Screens.logIn("4");
        Screens.loadMasterData();
        LandingActivity landing = Screens.start(LandingActivity.class, new Intent());
        // The card is clicked and the intent it starts is used to open the form, so this checks
        // where the card leads.
        landing.findViewById(R.id.card_view_searchtraining).performClick();
        PostTraining form = Screens.start(PostTraining.class, Screens.nextStarted(landing));
        String name = "Posted " + System.nanoTime();
        Screens.type(form, R.id.input_session_name, name);
        Screens.choose(form, 0, R.id.spinner_jobtype, 1);
        Screens.choose(form, 0, R.id.spinner_speciality, 1);
        Screens.type(form, R.id.input_period, "2 weeks");
        Screens.type(form, R.id.input_from_date, "01/05/2027");
        Screens.type(form, R.id.input_to_date, "14/05/2027");
        Screens.choose(form, 0, R.id.spinner_city, 1);
        Screens.choose(form, 0, R.id.spinner_locality, 1);
        form.findViewById(R.id.radio_residential).performClick();
        Screens.type(form, R.id.input_price, "8000");
        // Submitting a complete form must finish it with the success toast.
        form.findViewById(R.id.text_submit).performClick();
        assertTrue(Screens.waitFor(Screens.finishing(form)));
        assertEquals("Training posted successfully", ShadowToast.getTextOfLatestToast());

        TrainingSearchList search = Screens.start(TrainingSearchList.class, new Intent());
        assertTrue(Screens.waitFor(Screens.shows(search, name)));
        assertTrue(Screens.texts(search).contains("Facial Expert"));
        MyTrainingSearchList mine = Screens.start(MyTrainingSearchList.class, new Intent());
        assertTrue(Screens.waitFor(Screens.shows(mine, name)));
        // The institute's own list is expected to join the from and to dates and show the period
        // in brackets.
        assertTrue(Screens.texts(mine).contains("01/05/2027-14/05/2027(2 weeks)"));
    }

    @Test
    public void theFormNamesTheFirstMissingField() throws Exception {
        Screens.logIn("4");
        Screens.loadMasterData();
        PostTraining form = Screens.start(PostTraining.class, new Intent());
        Screens.type(form, R.id.input_session_name, "Unfinished");
        // Only the name is filled, so the first field still missing is the job type, the next
        // field after the name in the order the form is filled above.
        form.findViewById(R.id.text_submit).performClick();
        assertEquals("Please select the job type", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    @Test
    public void anInstituteSeesItsTrainingsAndWhoApplied() throws Exception {
        // The applicant only signs up; the institute is the one logged in, since the owner's list
        // and applicants list are for the logged-in user.
        JSONObject applicant = Screens.signUp("Meera Das", "3");
        String owner = Screens.logIn("4").getString("UserId");
        String name = "Mine " + System.nanoTime();
        String session = sessionId(postTraining(owner, name, "2", "3"));
        Screens.post("applyTraining", "logged_user", applicant.getString("UserId"), "training_id", session);

        MyTrainingSearchList mine = Screens.start(MyTrainingSearchList.class, new Intent());
        assertTrue(Screens.waitFor(Screens.shows(mine, name)));
        Screens.tapRow(mine, 0);
        Intent next = Screens.nextStarted(mine);
        // The owner's list passes the training under the key "training_id", while openDetail uses
        // "trainingId" for the detail page.
        assertEquals(session, next.getStringExtra("training_id"));
        TrainingApplicantsList applicants = Screens.start(TrainingApplicantsList.class, next);
        assertTrue(Screens.waitFor(Screens.shows(applicants, applicant.getString("Email"))));
        assertTrue(Screens.texts(applicants).contains("Meera Das"));

        Screens.setOnline(false);
        Screens.pullToRefresh(applicants);
        // A refresh tried while offline must not leave the refresh indicator running.
        assertFalse(Screens.refreshing(applicants));
    }

    @Test
    public void appliedTrainingsListEveryPage() throws Exception {
        String first = applyToEleven();
        MyAppliedTrainingList list = Screens.start(MyAppliedTrainingList.class, new Intent());
        assertTrue(Screens.waitFor(Screens.resultRows(list, 10)));
        Screens.scrollToEnd(list);
        assertTrue(Screens.waitFor(Screens.resultRows(list, 11)));
        // Applications are listed newest first, so the first one made is the last row, at index
        // 10, and only appears after the second page loads.
        assertEquals(first, ((AdapterMyAppliedTrainingList) Screens.recycler(list).getAdapter()).getFilter(10).getTrainingId());
    }

    @Test
    public void aRefusedPageOfAppliedTrainingsLeavesNoLoadingRow() throws Exception {
        applyToEleven();
        MyAppliedTrainingList list = Screens.start(MyAppliedTrainingList.class, new Intent());
        assertTrue(Screens.waitFor(Screens.resultRows(list, 10)));
        AppUtils.clearUserData(list); // the stand-in refuses the next page ("Please login first")
        Screens.scrollToEnd(list);
        // Right after the scroll the adapter holds one item more than the ten rows. The wait then
        // expects ten rows again, so that extra item must be gone once the page is refused.
        assertEquals(11, Screens.recycler(list).getAdapter().getItemCount());
        assertTrue(Screens.waitFor(Screens.resultRows(list, 10)));
    }

    // ---- helpers ----

    /** Logs a new user in, who applies to eleven new trainings; returns the first one's SessionId. */
    private static String applyToEleven() throws Exception {
        // The owner is only signed up, so the user logged in below stays the current one for the
        // list screens that follow.
        String owner = institute();
        String user = Screens.logIn("3").getString("UserId");
        String first = "";
        for (int i = 0; i < 11; i++) {
            String session = sessionId(postTraining(owner, "Applied " + System.nanoTime(), "3", "4"));
            // Only the first pass stores its session; later passes keep it, so the value returned
            // is the oldest of the eleven.
            first = i == 0 ? session : first;
            Screens.post("applyTraining", "logged_user", user, "training_id", session);
        }
        return first;
    }

    /** Signs a training institute up on the stand-in (without logging it in) and returns its UserId. */
    private static String institute() throws Exception {
        return Screens.signUp("Test Institute", "4").getString("UserId");
    }

    /** Posts a training of that speciality (job category) in that locality and returns its name. */
    private static String postTraining(String owner, String name, String category, String locality) throws Exception {
        // Ids up to 3 map to job type and city "1", and larger ids to "2". For example, category
        // "5" and locality "5" post with job_type "2" and city_id "2", while "1" and "1" post with
        // "1" and "1".
        String type = Integer.parseInt(category) <= 3 ? "1" : "2";
        String city = Integer.parseInt(locality) <= 3 ? "1" : "2";
        Screens.post("postTraining", "logged_user", owner, "session_name", name, "job_type", type,
                "job_category", category, "period", "2 weeks", "city_id", city, "locality_id", locality,
                "time_line", "01/05/2027-14/05/2027", "is_residential", "2", "session_fee", "5000",
                "description", "A course");
        return name;
    }

    /** The SessionId of a training of that name posted lately (it is on the search's first page). */
    private static String sessionId(String name) throws Exception {
        // Only the first page of an unfiltered search is read, so the named training must be among
        // the newest rows.
        JSONArray rows = Screens.post("searchTraining").getJSONObject("data").getJSONArray("sessionList");
        // The loop has no bound: if the name is not on that page, getJSONObject throws a
        // JSONException past the last row and the calling test fails.
        for (int i = 0; ; i++) {
            if (rows.getJSONObject(i).getString("SessionName").equals(name)) {
                return rows.getJSONObject(i).getString("SessionId");
            }
        }
    }

    private static TrainingDetailPage openDetail(String session) {
        TrainingDetailPage detail = Screens.start(TrainingDetailPage.class,
                new Intent().putExtra("trainingId", session).putExtra("title", "Training"));
        // The price text being non-empty is the sign the test takes that the details have loaded.
        // Clicking apply before that could act on a page without its data.
        assertTrue(Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) detail.findViewById(R.id.ProductPrice)).length() > 0;
            }
        }));
        return detail;
    }

    private static ModelTraining row(Activity list, int position) {
        // The cast expects the list's adapter to be AdapterTrainingSearchList; getFilter gives the
        // ModelTraining at that position.
        return ((AdapterTrainingSearchList) Screens.recycler(list).getAdapter()).getFilter(position);
    }
}
