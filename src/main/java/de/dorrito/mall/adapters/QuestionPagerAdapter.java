/*
 * Creates one QuestionFragment per question for a ViewPager. Each page is titled with its 1-based
 * number and the total number of questions.
 */
package de.dorrito.mall.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;

import de.dorrito.mall.R;
import de.dorrito.mall.fragments.QuestionFragment;
import de.dorrito.mall.models.Question;

import java.util.List;

public class QuestionPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {

	private List<Question> questions;
	private Context context;

	public QuestionPagerAdapter(android.support.v4.app.FragmentManager fm, Context context, List<Question> questions) {
		super(fm);
		this.context = context;
		this.questions = questions;
	}

	@Override
	public Fragment getItem(int position) {
		return QuestionFragment.newInstance(context, getQuestion(position));
	}

	@Override
	public int getCount() {
		// A null question list gives zero pages instead of throwing.
		return questions != null ? questions.size() : 0;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// For the first of five questions, the title resource is formatted with 1 and 5.
		return context.getString(R.string.questions_title_label, position + 1, getCount());
	}

	private Question getQuestion(int position) {
		if (questions != null) {
			if (position < questions.size()) {
				return questions.get(position);
			}
		}
		// A null list or a position beyond its end gives null, which is passed to QuestionFragment
		// as is.
		return null;
	}
}
