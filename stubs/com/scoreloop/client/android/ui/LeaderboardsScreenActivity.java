/*
 * Lists kept scores for the intent's "mode" extra (0 if absent), highest first, numbered with
 * rounded results, under a title showing their count.
 */
package com.scoreloop.client.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the Scoreloop SDK's leaderboard screen, which no registry here serves. A plain
 * screen built in code: a title and the scores submitted in the "mode" extra, best first.
 */
public class LeaderboardsScreenActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final int mode = getIntent().getIntExtra("mode", 0);

		final List<FuckingScoreloopScore> scores = ScoreloopManagerSingleton.get().getScores(mode);
		Collections.sort(scores, new Comparator<FuckingScoreloopScore>() {
			@Override
			public int compare(FuckingScoreloopScore a, FuckingScoreloopScore b) {
				return Double.compare(b.getResult(), a.getResult());
			}
		});
		final List<String> lines = new ArrayList<String>();
		for (int i = 0; i < scores.size(); i++) {
			lines.add((i + 1) + ".  " + Math.round(scores.get(i).getResult()));
		}

		final TextView title = new TextView(this);
		title.setText("Leaderboard, mode " + mode + " (" + lines.size() + " scores)");
		title.setTextSize(20);

		final ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, lines));

		final LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(title);
		layout.addView(list);
		setContentView(layout);
	}
}
