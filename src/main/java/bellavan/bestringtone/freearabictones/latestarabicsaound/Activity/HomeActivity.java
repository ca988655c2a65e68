package bellavan.bestringtone.freearabictones.latestarabicsaound.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import bellavan.bestringtone.freearabictones.latestarabicsaound.R;

/**
 * Lists SplashScreen.soundNames; a tap opens the player on that entry.
 */
public class HomeActivity extends AppCompatActivity {
	/** Player opens since the last interstitial; music resets it when it shows one. */
	public static int adCounter = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		ListView list = findViewById(R.id.list);
		list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, SplashScreen.soundNames));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startActivity(new Intent(HomeActivity.this, music.class).putExtra("position", position));
			}
		});
	}
}
