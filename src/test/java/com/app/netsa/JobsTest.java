/*
 * Robolectric tests of the job screens. Each test seeds jobs and applications directly through
 * Screens.post, as owners logged in with role 2 and seekers with role 3. It then opens the search,
 * filter, detail, post form, applicant and status screens and checks which rows they show, which
 * screen they start and what result they return. Titles get a nanoTime suffix, so a test finds its
 * own jobs among any others on the server. The lists are also checked for paging in steps of ten
 * rows, for starts while offline and for refused next pages.
 */
package com.app.netsa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.app.netsa.activity.Activity_JobStatus;
import com.app.netsa.activity.EditPostJob;
import com.app.netsa.activity.JobApplicantsList;
import com.app.netsa.activity.JobDetailPage;
import com.app.netsa.activity.LandingActivity;
import com.app.netsa.activity.MyAppliedJobList;
import com.app.netsa.activity.SearchJobFilter;
import com.app.netsa.activity.SearchJobList;
import com.app.netsa.activity.SearchPostjobList;
import com.app.netsa.login.Login;
import com.app.netsa.utils.AppUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Stores the master data before each test, so screens start with it as they would after
        // the splash.
        Screens.loadMasterData();
    }

    @Test
    public void searchNarrowedByTheFilterScreenOpensTheJobsDetail() throws Exception {
        String owner = Screens.logIn("2").getString("UserId");
        String wanted = unique("Colourist");
        String other = unique("Stylist");
        // The wanted job has city 3 and locality 7, the other job city 1 and locality 1. Both
        // share categories 2, experience 3 and salary 2, so only the place tells them apart.
        postJob(owner, wanted, "1", "2", "3", "3", "7", "2");
        postJob(owner, other, "1", "2", "3", "1", "1", "2");
        // Opens the search logged out; seeing the other job proves the unfiltered list has loaded.
        AppUtils.clearUserData(context);
        SearchJobList list = Screens.start(SearchJobList.class, new Intent());
        assertTrue(Screens.waitFor(Screens.shows(list, other)));

        Shadows.shadowOf(list).clickMenuItem(R.id.action_filter);
        Intent toFilter = Screens.nextStarted(list);
        SearchJobFilter filter = Screens.start(SearchJobFilter.class, toFilter);
        // The third city and the second locality are expected to give locality id 7 in the result,
        // and the second speciality to give id 2.
        Screens.choose(filter, R.id.text_choose_city, R.id.spinner_city, 2);
        Screens.tick(filter, R.id.list_locality, 1);
        Screens.choose(filter, R.id.text_category, R.id.spinner_category, 0);
        Screens.tick(filter, R.id.list_speciality, 1);
        Screens.tick(filter, R.id.list_salary, 1);
        Screens.choose(filter, R.id.text_experience, R.id.spinner_experience, 2);
        filter.findViewById(R.id.text_apply).performClick();
        // The filter returns code 22 with its choices as String extras, which the list receives
        // below as an activity result.
        assertEquals(22, Shadows.shadowOf(filter).getResultCode());
        Intent chosen = Shadows.shadowOf(filter).getResultIntent();
        assertEquals("7", chosen.getStringExtra("localityId"));
        assertEquals("2", chosen.getStringExtra("speciality"));

        // The adapter before the result, given to Screens.loaded so the checks below run on the
        // list reloaded for the filter.
        RecyclerView.Adapter unfiltered = Screens.recycler(list).getAdapter();
        Shadows.shadowOf(list).receiveResult(toFilter, 22, chosen);
        Screens.loaded(list, unfiltered);
        assertTrue(Screens.waitFor(Screens.shows(list, wanted)));
        // The other job, in city 1 and locality 1, must be gone.
        assertFalse(Screens.texts(list).contains(other));
        clickRow(list, wanted);
        Intent toDetail = Screens.nextStarted(list);
        assertEquals(JobDetailPage.class.getName(), toDetail.getComponent().getClassName());
        JobDetailPage detail = Screens.start(JobDetailPage.class, toDetail);
        // The wanted job's detail must show its locality and city joined as one text, and its
        // category name.
        assertTrue(Screens.waitFor(Screens.shows(detail, "Recuiter Name : Test User")));
        assertTrue(Screens.texts(detail).contains("Viman Nagar , Pune"));
        assertTrue(Screens.texts(detail).contains("Hair Colourist"));
    }

    @Test
    public void applyingAsksALoggedOutUserToLogInAndReloadsTheList() throws Exception {
        String owner = Screens.logIn("2").getString("UserId");
        String title = unique("Barber");
        // The job is posted as the owner, then the user is cleared, so the detail opens logged
        // out.
        String jobId = postJob(owner, title, "1", "3", "2", "1", "2", "2");
        AppUtils.clearUserData(context);
        JobDetailPage detail = openDetail(jobId, title);
        detail.findViewById(R.id.text_apply).performClick();
        // Logged out, the apply button shows a Toast and starts Login instead of sending a
        // request.
        assertEquals("Please login to apply", ShadowToast.getTextOfLatestToast());
        assertEquals(Login.class.getName(), Screens.nextStarted(detail).getComponent().getClassName());

        Screens.logIn("3");
        SearchJobList list = Screens.start(SearchJobList.class, new Intent());
        assertTrue(Screens.waitFor(Screens.shows(list, title)));
        clickRow(list, title);
        Intent toDetail = Screens.nextStarted(list);
        detail = Screens.start(JobDetailPage.class, toDetail);
        assertTrue(Screens.waitFor(Screens.shows(detail, title)));
        detail.findViewById(R.id.text_apply).performClick();
        // Logged in with role 3 the apply succeeds, and the detail finishes with result code 5112
        // and a Toast.
        assertTrue(Screens.waitFor(Screens.finishing(detail)));
        assertEquals(5112, Shadows.shadowOf(detail).getResultCode());
        assertEquals("Apply successfully", ShadowToast.getTextOfLatestToast());

        String later = unique("Barber");
        postJob(owner, later, "1", "3", "2", "1", "2", "2");
        // Handing 5112 back to the list must reload it; the job posted after the list loaded
        // proves this by appearing.
        Shadows.shadowOf(list).receiveResult(toDetail, 5112, null);
        assertTrue(Screens.waitFor(Screens.shows(list, later)));
    }

    @Test
    public void anOwnerPostsAJobFromTheHomeCardAndItIsListed() throws Exception {
        Screens.logIn("2");
        LandingActivity landing = Screens.start(LandingActivity.class, new Intent());
        // A role 2 user sees the post-job card, which must open EditPostJob.
        landing.findViewById(R.id.card_view_postjob).performClick();
        Intent toForm = Screens.nextStarted(landing);
        assertEquals(EditPostJob.class.getName(), toForm.getComponent().getClassName());
        EditPostJob form = Screens.start(EditPostJob.class, toForm);
        String title = unique("Spa Manager");
        Screens.type(form, R.id.input_job_title, title);
        Screens.choose(form, 0, R.id.spinner_jobtype, 4);
        form.findViewById(R.id.text_speciality).performClick();
        Screens.tick(form, R.id.list_speciality, 1);
        form.findViewById(R.id.text_apply).performClick();
        submitPostForm(form);

        SearchJobList search = Screens.start(SearchJobList.class, new Intent());
        assertTrue(Screens.waitFor(Screens.shows(search, title)));
        assertTrue(Screens.texts(search).contains("Spa Manager"));
        assertTrue(Screens.texts(search).contains("Indiranagar, Bangalore"));
        SearchPostjobList mine = Screens.start(SearchPostjobList.class, new Intent());
        // The own-posts list must show the experience typed in submitPostForm as "6 year".
        assertTrue(Screens.waitFor(Screens.shows(mine, "6 year")));
        assertTrue(Screens.texts(mine).contains(title));
    }

    @Test
    public void anOwnersPostsPageAndATapListsTheApplicants() throws Exception {
        JSONObject owner = Screens.logIn("2");
        String first = unique("Nail Artist");
        // The first of eleven jobs is expected at position 10, the eleventh row, so it appears
        // only after the second page loads.
        String firstId = postJob(owner.getString("UserId"), first, "4", "8", "1", "2", "4", "1");
        for (int i = 0; i < 10; i++) {
            postJob(owner.getString("UserId"), unique("Nail Artist"), "4", "8", "1", "2", "4", "1");
        }
        // Screens.logIn stores the seeker as the current user, so the owner is stored again before
        // the owner's list opens.
        apply(Screens.logIn("3").getString("UserId"), firstId);
        AppUtils.setUserData(context, owner);

        SearchPostjobList mine = Screens.start(SearchPostjobList.class, new Intent());
        // Ten rows come first; the list must then reach eleven as the next page loads.
        assertTrue(Screens.waitFor(Screens.resultRows(mine, 10)));
        assertTrue(Screens.waitFor(Screens.scrolledTo(mine, 11)));
        Screens.recycler(mine).scrollToPosition(10);
        assertTrue(Screens.waitFor(Screens.shows(mine, first)));
        clickRow(mine, first);
        Intent toApplicants = Screens.nextStarted(mine);
        // A row tap passes the job's id as job_id to the applicant list.
        assertEquals(firstId, toApplicants.getStringExtra("job_id"));
        JobApplicantsList applicants = Screens.start(JobApplicantsList.class, toApplicants);
        assertTrue(Screens.waitFor(Screens.shows(applicants, "Name : Test User")));
        // A fresh application shows the status Offered.
        assertTrue(Screens.texts(applicants).contains("Offered"));
    }

    @Test
    public void aStatusChangeShowsToTheOwnerAndTheApplicant() throws Exception {
        JSONObject owner = Screens.logIn("2");
        String title = unique("Makeup Artist");
        String jobId = postJob(owner.getString("UserId"), title, "3", "6", "2", "1", "3", "3");
        JSONObject seeker = Screens.logIn("3");
        apply(seeker.getString("UserId"), jobId);
        AppUtils.setUserData(context, owner);

        JobApplicantsList applicants = Screens.start(JobApplicantsList.class,
                new Intent(context, JobApplicantsList.class).putExtra("job_id", jobId));
        assertTrue(Screens.waitFor(Screens.shows(applicants, "Offered")));
        clickRow(applicants, "Offered");
        Intent toStatus = Screens.nextStarted(applicants);
        assertEquals(Activity_JobStatus.class.getName(), toStatus.getComponent().getClassName());
        Activity_JobStatus status = Screens.start(Activity_JobStatus.class, toStatus);
        assertTrue(Screens.texts(status).contains(title));
        // The third entry of the status spinner is expected to become Short_listed. It must show
        // to the owner after result 22 and to the applicant on the applied list.
        Screens.choose(status, 0, R.id.spinner_status, 2);
        status.findViewById(R.id.text_change_status).performClick();
        assertTrue(Screens.waitFor(Screens.finishing(status)));
        assertEquals(22, Shadows.shadowOf(status).getResultCode());

        Shadows.shadowOf(applicants).receiveResult(toStatus, 22, null);
        assertTrue(Screens.waitFor(Screens.shows(applicants, "Short_listed")));
        // Switching the stored user to the seeker makes MyAppliedJobList load the seeker's
        // applications.
        AppUtils.setUserData(context, seeker);
        MyAppliedJobList applied = Screens.start(MyAppliedJobList.class, new Intent());
        assertTrue(Screens.waitFor(Screens.shows(applied, "Status : Short_listed")));
    }

    @Test
    public void appliedJobsListEveryPageWithTheirStatus() throws Exception {
        String owner = Screens.logIn("2").getString("UserId");
        String seeker = Screens.logIn("3").getString("UserId");
        String first = unique("Therapist");
        // Eleven applications, the first one oldest, so the first job sits on the second page at
        // position 10.
        apply(seeker, postJob(owner, first, "5", "9", "2", "3", "6", "2"));
        for (int i = 0; i < 10; i++) {
            apply(seeker, postJob(owner, unique("Therapist"), "5", "9", "2", "3", "6", "2"));
        }
        MyAppliedJobList applied = Screens.start(MyAppliedJobList.class, new Intent());
        assertTrue(Screens.waitFor(Screens.resultRows(applied, 10)));
        assertTrue(Screens.waitFor(Screens.scrolledTo(applied, 11)));
        Screens.recycler(applied).scrollToPosition(10);
        assertTrue(Screens.waitFor(Screens.shows(applied, first)));
        assertTrue(Screens.texts(applied).contains("Status : Offered"));
    }

    @Test
    public void eachFilterNarrowsTheSearch() throws Exception {
        String owner = Screens.logIn("2").getString("UserId");
        // per filter: the search extra and its value, then a matching and a missing job's
        // categories, experience, city, locality and salary
        String[][] cases = {
                {"speciality", "2,3", "3", "1", "1", "1", "1", "1", "1", "1", "1", "1"},
                {"salary", "2,3", "1", "1", "1", "1", "3", "1", "1", "1", "1", "1"},
                {"city_id", "2", "1", "1", "2", "4", "1", "1", "1", "1", "1", "1"},
                {"locality_id", "5,6", "1", "1", "2", "5", "1", "1", "1", "2", "4", "1"},
                {"experience", "3", "1", "4", "1", "1", "1", "1", "1", "1", "1", "1"}};
        // Worked cases: speciality "2,3" keeps the job with categories 3 and drops the one with 1.
        // Experience "3" keeps a job with experience 4 and drops one with 1. The locality case
        // puts both jobs in city 2, so only locality 5 against 4 decides.
        for (String[] c : cases) {
            String match = unique("Match"), miss = unique("Miss");
            // The miss is posted first, so the match is the newer of the two.
            postJob(owner, miss, "1", c[7], c[8], c[9], c[10], c[11]);
            postJob(owner, match, "1", c[2], c[3], c[4], c[5], c[6]);
            SearchJobList list = Screens.start(SearchJobList.class,
                    new Intent(context, SearchJobList.class).putExtra(c[0], c[1]));
            // The filter's extra name labels each assertion, so a failure names the filter that
            // did not narrow the list.
            assertTrue(c[0], Screens.waitFor(Screens.shows(list, match)));
            assertFalse(c[0], Screens.texts(list).contains(miss));
        }
    }

    @Test
    public void searchPagesToTheLastPage() throws Exception {
        String owner = Screens.logIn("2").getString("UserId");
        for (int i = 0; i < 11; i++) {
            // Eleven jobs in city 4 and locality 9, which is more than one page.
            postJob(owner, unique("Barber"), "1", "3", "1", "4", "9", "1");
        }
        // The expected total comes from the search request itself, because other jobs in the same
        // city and locality count too; it is therefore at least eleven.
        int count = Integer.parseInt(Screens.post("searchJob", "city_id", "4", "locality_id", "9")
                .getJSONObject("data").getString("jobCount"));
        SearchJobList list = Screens.start(SearchJobList.class, new Intent(context, SearchJobList.class)
                .putExtra("city_id", "4").putExtra("locality_id", "9"));
        assertTrue(Screens.waitFor(Screens.resultRows(list, 10)));
        assertTrue(Screens.waitFor(Screens.scrolledTo(list, count)));
        // Three long scrolls, with the looper idled after each, let every remaining page load. The
        // adapter must then hold exactly the total, with no repeated page and no leftover loading
        // row.
        for (int i = 0; i < 3; i++) {
            Screens.recycler(list).scrollBy(0, 2000);
            Screens.idle();
        }
        assertEquals(count, Screens.recycler(list).getAdapter().getItemCount());
    }

    @Test
    public void applyingTwiceIsRefused() throws Exception {
        String owner = Screens.logIn("2").getString("UserId");
        String title = unique("Facial Expert");
        String jobId = postJob(owner, title, "2", "5", "1", "1", "1", "1");
        String seeker = Screens.logIn("3").getString("UserId");
        // The application is made directly before the detail opens. The detail's apply button must
        // then refuse with a Toast and keep the screen open, and a second direct request returns
        // success 0.
        apply(seeker, jobId);
        JobDetailPage detail = openDetail(jobId, title);
        detail.findViewById(R.id.text_apply).performClick();
        assertEquals("Already Applied", ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());
        JSONObject again = Screens.post("applyJob", "logged_user", seeker, "job_id", jobId);
        assertEquals("0", again.getString("success"));
        assertEquals("Already Applied", again.getString("message"));
    }

    @Test
    public void thePostFormSendsTheSpecialitiesItShows() throws Exception {
        String owner = Screens.logIn("2").getString("UserId");
        EditPostJob form = Screens.start(EditPostJob.class, new Intent());
        Screens.type(form, R.id.input_job_title, unique("Spa Manager"));
        Screens.choose(form, 0, R.id.spinner_jobtype, 4);
        form.findViewById(R.id.text_speciality).performClick();
        Screens.tick(form, R.id.list_speciality, 1);
        form.findViewById(R.id.text_apply).performClick();
        // Reopens the chooser, ticks another speciality and cancels. The cancel must leave both
        // the shown specialities and what gets sent unchanged.
        form.findViewById(R.id.text_speciality).performClick();
        Screens.tick(form, R.id.list_speciality, 0);
        form.findViewById(R.id.text_cancel).performClick();
        submitPostForm(form);
        // The owner's first listed job is taken as the one just posted, and its saved category
        // name must match the form's text.
        String jobId = Screens.post("jobsByOwner", "logged_user", owner).getJSONObject("data")
                .getJSONArray("jobList").getJSONObject(0).getString("Id");
        assertEquals(((TextView) form.findViewById(R.id.text_speciality)).getText().toString(),
                Screens.post("jobdetail", "job_id", jobId).getJSONObject("data").getString("JobCategoryName"));
    }

    @Test
    public void listsOpenedOfflineLoadOnceOnlineAndAnOfflinePullStopsItsSpinner() throws Exception {
        JSONObject owner = Screens.logIn("2");
        String title = unique("Beautician");
        String jobId = postJob(owner.getString("UserId"), title, "2", "5", "1", "1", "1", "1");
        apply(Screens.logIn("3").getString("UserId"), jobId);
        // MyAppliedJobList runs as the seeker logged in last, and SearchPostjobList as the owner
        // stored again just after.
        loadsOnAPullOnceOnline(MyAppliedJobList.class, title);
        AppUtils.setUserData(context, owner);
        loadsOnAPullOnceOnline(SearchPostjobList.class, title);

        JobApplicantsList applicants = Screens.start(JobApplicantsList.class,
                new Intent(context, JobApplicantsList.class).putExtra("job_id", jobId));
        assertTrue(Screens.waitFor(Screens.shows(applicants, "Offered")));
        // Going offline after a load, a pull on the applicant list must also end with the spinner
        // stopped.
        Screens.setOnline(false);
        pullStopsTheSpinner(applicants);
    }

    @Test
    public void aRefusedNextPageLeavesNoLoadingRow() throws Exception {
        JSONObject owner = Screens.logIn("2");
        JSONObject seeker = Screens.logIn("3");
        // Eleven applied jobs give both lists a second page to ask for.
        for (int i = 0; i < 11; i++) {
            apply(seeker.getString("UserId"), postJob(owner.getString("UserId"), unique("Stylist"),
                    "1", "2", "1", "1", "1", "1"));
        }
        MyAppliedJobList applied = Screens.start(MyAppliedJobList.class, new Intent());
        assertTrue(Screens.waitFor(Screens.resultRows(applied, 10)));
        AppUtils.setUserData(context, owner);
        SearchPostjobList mine = Screens.start(SearchPostjobList.class, new Intent());
        assertTrue(Screens.waitFor(Screens.resultRows(mine, 10)));
        // logged out, the stand-in refuses the next page (success 0)
        AppUtils.clearUserData(context);
        // Both lists loaded their first page while a user was stored; with the user now cleared,
        // their next page request is refused.
        for (Activity list : new Activity[] {applied, mine}) {
            Screens.scrollToEnd(list);
            // Just after scrolling to the end the adapter holds 11 items, the ten rows and one
            // loading row; once the refusal arrives, only ten result rows may remain.
            assertEquals(11, Screens.recycler(list).getAdapter().getItemCount());
            assertTrue(Screens.waitFor(Screens.resultRows(list, 10)));
        }
    }

    @Test
    public void thePostFormAsksForTheFirstMissingField() throws Exception {
        Screens.logIn("2");
        EditPostJob form = Screens.start(EditPostJob.class, new Intent());
        Screens.type(form, R.id.input_job_title, unique("Stylist"));
        form.findViewById(R.id.btn_submit).performClick();
        // Only the title is filled in, so the first check to fail is the job type's, and the form
        // stays open.
        assertEquals(context.getString(R.string.select_jobtype), ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    // ---- helpers ----

    private static String unique(String title) {
        // The nanoTime suffix keeps titles apart from jobs that other tests and runs left on the
        // server.
        return title + " " + System.nanoTime();
    }

    /** Posts a job straight to the stand-in as the owner and returns its id (the owner's newest). */
    private static String postJob(String owner, String title, String type, String categories, String experience,
                                  String city, String locality, String salary) throws Exception {
        // The arguments follow the order of the postJob parameters; the work place and summary are
        // fixed.
        Screens.post("postJob", "logged_user", owner, "job_title", title, "job_type", type,
                "job_categories", categories, "experience", experience, "city_id", city, "locality_id", locality,
                "salary_id", salary, "work_place", "Main street studio", "job_summary", "Day shifts");
        return Screens.post("jobsByOwner", "logged_user", owner).getJSONObject("data").getJSONArray("jobList")
                .getJSONObject(0).getString("Id");
    }

    /** Fills the post form's fields after the specialities and submits it, which posts the job. */
    private static void submitPostForm(EditPostJob form) {
        Screens.type(form, R.id.input_experience, "6");
        // Spinner positions 3, 0 and 3 pick the city, locality and salary; with these the job is
        // listed as Indiranagar, Bangalore.
        Screens.choose(form, 0, R.id.android_spinnercity, 3);
        Screens.choose(form, 0, R.id.android_spinnerlocality, 0);
        Screens.choose(form, 0, R.id.spinner_salary, 3);
        Screens.type(form, R.id.input_workplace, "Koramangala studio");
        Screens.type(form, R.id.input_jobdesc, "Runs the spa floor");
        form.findViewById(R.id.btn_submit).performClick();
        assertTrue(Screens.waitFor(Screens.finishing(form)));
        assertEquals("Job posted successfully", ShadowToast.getTextOfLatestToast());
    }

    /** Opens the list offline, checks that a pull stops its spinner, and that a pull once online shows the title. */
    private static void loadsOnAPullOnceOnline(Class<? extends Activity> screen, String title) {
        Screens.setOnline(false);
        Activity list = Screens.start(screen, new Intent());
        // Offline the list cannot load, and a pull must still stop the spinner rather than leave
        // it turning.
        pullStopsTheSpinner(list);
        Screens.setOnline(true);
        Screens.pullToRefresh(list);
        assertTrue(Screens.waitFor(Screens.shows(list, title)));
    }

    /** Pulls the list down as a swipe does and checks that the spinner has stopped. */
    private static void pullStopsTheSpinner(Activity screen) {
        Screens.pullToRefresh(screen);
        // Idling lets queued work run before the spinner is checked.
        Screens.idle();
        assertFalse(Screens.refreshing(screen));
    }

    private static void apply(String seeker, String jobId) throws Exception {
        // A refused application fails the test here rather than later, inside a screen.
        assertEquals("1", Screens.post("applyJob", "logged_user", seeker, "job_id", jobId).getString("success"));
    }

    private JobDetailPage openDetail(String jobId, String title) {
        JobDetailPage detail = Screens.start(JobDetailPage.class,
                new Intent(context, JobDetailPage.class).putExtra("jobId", jobId).putExtra("title", title));
        // Waits for the title, so the detail has loaded before any tap.
        assertTrue(Screens.waitFor(Screens.shows(detail, title)));
        return detail;
    }

    /** Taps the list row that shows the text. */
    private static void clickRow(Activity screen, String text) {
        RecyclerView list = Screens.recycler(screen);
        // Only rows currently attached as children are searched, so the row must be on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.texts(list.getChildAt(i)).contains(text)) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }
}
