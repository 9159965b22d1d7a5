/*
 * Fragment for the 12th standard. Building its view records "12" as the selected standard on the
 * application object. If the device is online, it then starts the worker with "listofchapters"; if
 * not, it shows a toast. The layout is inflated and returned in both cases.
 */
package in.co.norrotor.www.ralravel;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

public class standardXII_fragment extends Fragment {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		((RalraVel) this.getActivity().getApplication()).setSelectedStandard("12");
		Log.i("INFO", "standardXII: 12th standard is selected");
		if (StaticVariables.isConnectedToInternet(this.getActivity())) {
			BackgroundWorker backgroundWorker = new BackgroundWorker(getActivity());
			backgroundWorker.execute("listofchapters");
		}else{
			Toast.makeText(this.getActivity(), "Sorry, Your device is not connected to internet..", Toast.LENGTH_SHORT).show();
		}
		return inflater.inflate(R.layout.activity_standard_xii_fragment, container, false);
	}
}
