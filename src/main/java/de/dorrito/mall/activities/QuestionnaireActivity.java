/*
 * Runs a paged questionnaire and submits the answers for reward points. onCreate shows a loading
 * view and fetches questions with a Retrofit callback; a successful response fills the ViewPager
 * and sizes the progress bar. Each page's answer arrives through onResult, which stores it by
 * question in a sorted map and unlocks the Next button. On the last page Next joins the answers
 * into one string. That string is posted; on success the user action is recorded, the earned
 * points are returned through setResult, and the activity finishes.
 */
package de.dorrito.mall.activities;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.dorrito.mall.App;
import de.dorrito.mall.R;
import de.dorrito.mall.adapters.QuestionPagerAdapter;
import de.dorrito.mall.exceptions.HttpErrorException;
import de.dorrito.mall.models.MetaDataWrapper;
import de.dorrito.mall.models.Question;
import de.dorrito.mall.models.QuestionnaireResult;
import de.dorrito.mall.models.UserActionResult;
import de.dorrito.mall.models.UserActionType;
import de.dorrito.mall.util.AnalyticsTracker;
import de.dorrito.mall.util.FeatureFlags;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.schedulers.Schedulers;

public class QuestionnaireActivity extends BaseMallActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, PairCallback, Callback<MetaDataWrapper<List<Question>>> {

    /**
     * A TreeMap keeps the answers sorted by question key, which fixes the order in the submitted
     * string; answering a question again overwrites the earlier answer.
     */
    private Map<String, String> answers;
    private ViewPager viewPager;
    private ProgressBar progressBar;
    private TextView nextButton;
    private View loadingIndicator;
    private View progressContainer;
    /**
     * Kept so onDestroy can cancel an in-flight submission before its callbacks touch a destroyed
     * activity.
     */
    private rx.Subscription submitSubscription;

    public QuestionnaireActivity() {
        this.answers = new TreeMap<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getAppComponent().inject(this);

        setContentView(R.layout.activity_questionnaire);

        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_questionnaire_tb);
        // The close icon is wrapped with DrawableCompat so it can be tinted white on all API
        // levels.
        Drawable drawable = android.support.v4.graphics.drawable.DrawableCompat.wrap(android.support.v4.content.ContextCompat.getDrawable(this, R.drawable
                .ic_close_black_24dp));
        android.support.v4.graphics.drawable.DrawableCompat.setTint(drawable, android.support.v4.content.ContextCompat.getColor(this, android.R.color.white));
        toolbar.setNavigationIcon(drawable);
        setSupportActionBar(toolbar);

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowHomeEnabled(true);
        }

        setTitle(R.string.collect_points_questionnaire_title);

        nextButton = (TextView) findViewById(R.id.activity_questionnaire_tv_next);
        nextButton.setOnClickListener(this);
        // Disabled until the first answer arrives in onResult; updatePage disables it again on
        // each page change.
        nextButton.setEnabled(false);

        viewPager = (ViewPager) findViewById(R.id.activity_questionnaire_vp);
        viewPager.addOnPageChangeListener(this);

        progressBar = (ProgressBar) findViewById(R.id.activity_questionnaire_pb);
        loadingIndicator = findViewById(R.id.activity_questionnaire_vg_loading);
        progressContainer = findViewById(R.id.fullscreen_progress_container);
        setLoadingVisible(true);

        // Questions are requested for the current center; onResponse or onFailure later runs on
        // the main thread.
        apiRepository.getQuestions(FeatureFlags.getCenterId()).enqueue(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        trackResearchPage();
    }

    @Override
    protected void onDestroy() {
        if (submitSubscription != null) {
            submitSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override public void onClick(View view) {
        if (view.getId() == R.id.activity_questionnaire_tv_next) {
            int current = viewPager.getCurrentItem();
            // For example, with 3 pages Next on page 1 moves to page 2; on page 2 the next index 3
            // equals the count, so the answers are submitted instead.
            int next = current + 1;

            if (next < viewPager.getAdapter().getCount()) {
                viewPager.setCurrentItem(next);
            } else {
                setSubmitVisible(true);

                // Answers are sent as "question=answer;question=answer"
                StringBuilder stringBuilder = new StringBuilder();
                for (Map.Entry<String, String> answer : answers.entrySet()) {
                    stringBuilder.append(answer.getKey());
                    stringBuilder.append("=");
                    stringBuilder.append(answer.getValue());
                    stringBuilder.append(";");
                }
                // Drops the final semicolon, so answers {a=1, b=2} become "a=1;b=2".
                stringBuilder.delete(stringBuilder.length() - 1, stringBuilder.length());

                submitAnswers(stringBuilder.toString());
            }
        }
    }

    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Page changes come both from Next and from swiping; both track the screen and reset the page
     * state.
     */
    @Override public void onPageSelected(int position) {
        trackResearchPage();
        updatePage(position);
    }

    @Override public void onPageScrollStateChanged(int state) {
    }

    @Override public void onResponse(Call<MetaDataWrapper<List<Question>>> call, Response<MetaDataWrapper<List<Question>>> response) {
        // A failed status or a body without data counts as a load error, and the loading view
        // stays until showLoadError hides it.
        if (response.isSuccessful() && response.body().getData() != null) {
            setLoadingVisible(false);
            showQuestions(response.body().getData());
        } else {
            showLoadError();
        }
    }

    @Override public void onFailure(Call<MetaDataWrapper<List<Question>>> call, Throwable t) {
        showLoadError();
    }

    @Override public void onResult(String question, String answer) {
        nextButton.setEnabled(true);
        answers.put(question, answer);
    }

    private void showQuestions(List<Question> questions) {
        if (questions != null) {
            viewPager.setAdapter(new QuestionPagerAdapter(getSupportFragmentManager(), this, questions));
            // The bar counts 100 units per question so the animator can step through values in
            // between; with 4 questions the max is 400 and page 0 animates to 100, which is 25%.
            progressBar.setMax(questions.size() * 100);
            updatePage(0);
        } else {
            showLoadError();
        }
    }

    private void showLoadError() {
        setLoadingVisible(false);
        showErrorMessage(R.string.error_1001_message);
    }

    private void updatePage(int position) {
        setTitle(viewPager.getAdapter().getPageTitle(position));
        nextButton.setEnabled(false);

        animateProgress(position);
    }

    private void animateProgress(int position) {
        // Animates to the end of the given page, so the last page fills the bar completely.
        ObjectAnimator progressAnimator = ObjectAnimator.ofInt(progressBar, "progress", (position + 1) * 100);
        progressAnimator.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
        progressAnimator.setInterpolator(new DecelerateInterpolator());
        progressAnimator.start();
    }

    /**
     * The loading indicator and the submit overlay are never shown together; each setter hides the
     * other.
     */
    private void setLoadingVisible(boolean visible) {
        loadingIndicator.setVisibility(visible ? View.VISIBLE : View.GONE);
        progressContainer.setVisibility(View.GONE);
    }

    private void setSubmitVisible(boolean visible) {
        progressContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        loadingIndicator.setVisibility(View.GONE);
    }

    private void submitAnswers(String answers) {
        submitSubscription = apiRepository.postQuestionnaireResult(answers)
                .flatMap(new rx.functions.Func1<Response<MetaDataWrapper<QuestionnaireResult>>, rx.Observable<Response<MetaDataWrapper<UserActionResult>>>>() {
                    @Override
                    public rx.Observable<Response<MetaDataWrapper<UserActionResult>>> call(Response<MetaDataWrapper<QuestionnaireResult>> response) {
                        // Only an HTTP success whose wrapped code is 200 goes on to record the
                        // user action. Otherwise HttpErrorException ends the chain in onError,
                        // which shows the load error.
                        if (response.isSuccessful() && response.body().getCode() == 200) {
                            AnalyticsTracker.getInstance(QuestionnaireActivity.this).trackEvent(AnalyticsTracker.TrackingEvents.TrackingEvent.RESEARCH_FINISH);
                            // The second request is chained with flatMap, so subscribeOn places
                            // both calls and the finish tracking on the io scheduler.
                            return userAccount.recordUserAction(UserActionType.SET_QUESTION_RESULT);
                        } else {
                            throw new HttpErrorException(response);
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<Response<MetaDataWrapper<UserActionResult>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        showLoadError();
                    }

                    @Override
                    public void onNext(Response<MetaDataWrapper<UserActionResult>> response) {
                        handleResult(response);
                    }

                    private void handleResult(Response<MetaDataWrapper<UserActionResult>> response) {
                        MetaDataWrapper<UserActionResult> wrapper = response.body();

                        // The reward result is set only when the second response succeeds with a
                        // body; finish runs either way, so a failure returns without a result.
                        if (wrapper != null && response.isSuccessful()) {
                            UserActionResult result = wrapper.getData();

                            Intent intent = new Intent();
                            intent.putExtra("de.dorrito.mall.USER_ACTION", UserActionType.SET_QUESTION_RESULT.ordinal());
                            intent.putExtra("de.dorrito.mall.POINTS", result.getUserAction().getPoints());
                            intent.putExtra("de.dorrito.mall.CURRENT_LEVEL", result.getPoints().getLevel());
                            // The old level is read from the cached user data, letting the caller
                            // compare it with the new level.
                            intent.putExtra("de.dorrito.mall.OLD_LEVEL", userAccount.getUserData().getPoints().getLevel());
                            intent.putExtra("de.dorrito.mall.VOUCHER", result.getNewVoucher());
                            intent.putExtra("de.dorrito.mall.FIRST_VOUCHER", result.getFirstVoucher());
                            setResult(RESULT_OK, intent);
                        }

                        finish();
                    }
                });
    }

    private void trackResearchPage() {
        // Screen names are 1-based, for example research/1 for the first page; before the adapter
        // is set getCurrentItem returns 0.
        AnalyticsTracker.getInstance(this).trackScreen(String.format(getResources().getConfiguration().locale, "research/%1$s", (viewPager.getCurrentItem() + 1)));
    }
}
