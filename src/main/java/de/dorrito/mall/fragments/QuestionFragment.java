/*
 * Shows one Question from the fragment arguments as a single-choice list, with the question text
 * as a non-selectable header. When an answer is tapped, the question id and that answer's key are
 * passed to the host activity's PairCallback. The question is read in onCreate, the list is found
 * in onViewCreated and filled in onActivityCreated, so the list must exist before it is filled.
 * Answer keys and display texts are appended in the same map iteration, so index i in answerKeys
 * matches row i of the adapter.
 */
package de.dorrito.mall.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import de.dorrito.mall.R;
import de.dorrito.mall.activities.PairCallback;
import de.dorrito.mall.models.Question;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QuestionFragment extends Fragment implements AdapterView.OnItemClickListener
{
	/**
	 * Bundle key under which newInstance stores the Question and onCreate reads it back.
	 */
	private static final String KEY_QUESTION = "QuestionFragment.KEY_QUESTION";

	private Question question;
	/**
	 * Answer keys in the order of their rows, used to turn a tapped row back into a key.
	 */
	private List<String> answerKeys = new ArrayList<>();
	private ListView listView;

	private PairCallback listener;

	public static Fragment newInstance(Context context, Question question)
	{
		Bundle bundle = new Bundle();
		bundle.putParcelable(KEY_QUESTION, question);
		return instantiate(context, QuestionFragment.class.getName(), bundle);
	}

	/**
	 * The host activity must implement PairCallback; otherwise the cast error is rethrown with a
	 * message naming the interface.
	 */
	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);

		try
		{
			listener = (PairCallback) getActivity();
		}
		catch (ClassCastException e)
		{
			throw new ClassCastException(getActivity().toString() + " must implement " + PairCallback.class.getSimpleName());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Bundle arguments = getArguments();
		// Without arguments the question stays null; the list then shows no answers and no header.
		if (arguments != null)
		{
			question = arguments.getParcelable(KEY_QUESTION);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_question, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		listView = (ListView) view.findViewById(R.id.fragment_question_lv);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		List<String> answers = new ArrayList<>();

		if (question != null)
		{
			Map<String, String> answerMap = question.getAnswers();

			if (answerMap != null)
			{
				// Rows follow the iteration order of the answer map.
				for (Map.Entry<String, String> entry : answerMap.entrySet())
				{
					answerKeys.add(entry.getKey());
					answers.add(entry.getValue());
				}
			}

			LayoutInflater inflater = LayoutInflater.from(getActivity());
			TextView headerView = (TextView) inflater.inflate(R.layout.question_header, listView, false);

			String questionText = question.getQuestion();

			// With empty question text, the header keeps the layout's own text.
			if (!TextUtils.isEmpty(questionText))
			{
				headerView.setText(questionText);
			}

			listView.addHeaderView(headerView, null, false);
		}

		// The adapter is set after the header is added, so the header shows above the answers.
		ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.question_item, answers);
		listView.setAdapter(adapter);
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
		// The activity reference is dropped so a detached fragment does not keep it.
		listener = null;
	}

	/**
	 * After the header shift, row n maps to answerKeys[n - 1]; a tap on the header gives -1 and is
	 * ignored.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// skip the header view at position 0
		position = position - 1;
		if (position >= 0)
		{
			listener.onResult(question.getId(), answerKeys.get(position));
		}
	}
}
