/*
 * Builds one leaderboard row per entry and reuses a recycled row view when the list passes one.
 * The rank comes from the row's position, so entries must already be in leaderboard order. The row
 * whose entry id equals the given player id gets the highlight colour.
 */
package CustomComponents;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.BraroRex.R;
import com.BraroRex.ScoreboardEntry;

import java.util.ArrayList;

/**
 * Leaderboard rows: rank, name and score, the current player's row marked.
 */
public class CustomScoreboardAdapter extends ArrayAdapter<ScoreboardEntry> {

	private String currentUserId;

	public CustomScoreboardAdapter(Context context, ArrayList<ScoreboardEntry> entries, String currentUserId) {
		super(context, R.layout.scoreboard_row, entries);
		this.currentUserId = currentUserId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(R.layout.scoreboard_row, parent, false);
		ScoreboardEntry entry = getItem(position);

		((TextView) row.findViewById(R.id.scoreboardRowRankTextView)).setText(String.valueOf(position + 1));
		((TextView) row.findViewById(R.id.scoreboardRowNameTextView)).setText(entry.getName());
		((TextView) row.findViewById(R.id.scoreboardRowScoreTextView)).setText(String.valueOf(entry.getScore()));

		if (entry.getId().equals(currentUserId)) {
			row.setBackgroundResource(R.color.currentPlayerRow);
		} else {
			// A recycled row may still carry the highlight from another entry, so every other row
			// clears its background.
			row.setBackgroundResource(0);
		}
		return row;
	}
}
