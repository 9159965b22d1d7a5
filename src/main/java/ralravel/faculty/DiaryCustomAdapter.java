/*
 * Shows one row per DiaryModel, with class, section, subject and an editable notes field. Note
 * edits are gathered into a map keyed by list position and handed to the application object
 * (RalraVel) through setDiaryNotes. On each bind getView reads that map back, so typed text
 * survives row recycling. Text is recorded in two ways: when the field loses focus, and on every
 * change made while the field has focus. Rows also slide in from below or above, depending on the
 * direction of scrolling.
 */
package ralravel.faculty;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import in.co.norrotor.www.ralravel.RalraVel;
import in.co.norrotor.www.ralravel.R;

import java.util.ArrayList;
import java.util.HashMap;

public class DiaryCustomAdapter extends ArrayAdapter<DiaryModel> implements View.OnClickListener{

    private ArrayList<DiaryModel> dataSet;
    Context mContext;

    /**
     * Caches one row's views in the row's tag, along with the TextWatcher currently attached to
     * its notes field so the watcher can be detached when the row is rebound.
     */
    private static class ViewHolder {
        TextView tvDiaryClass;
        TextView tvDiarySection;
        TextView tvDiarySubject;
        TextView etNotes;
        TextWatcher notesWatcher;
    }

    /**
     * Remembers the last bound position so the next bind can tell whether the list is moving down
     * or up.
     */
    private int lastPosition = -1;
    /**
     * Shared across calls and overwritten on every bind, so it only refers to the most recently
     * bound row.
     */
    ViewHolder viewHolder;
    EditText Notes;
    /**
     * Position-to-text map of edited notes; the same instance is passed to the application each
     * time it changes.
     */
    HashMap<Integer, String> DiaryHashMap;
    /**
     * Overwritten by each getView call, so MutableWatcher writes into whichever model was bound
     * last.
     */
    DiaryModel dataModel;
    /**
     * Fixed at 50 slots, one per list position.
     */
    private String notesByPosition[];

    public DiaryCustomAdapter(ArrayList<DiaryModel> data, Context context) {
        super(context, R.layout.facultydiary_listviewrow, data);
        this.dataSet = data;
        this.mContext = context;
        DiaryHashMap = new HashMap<>();
        notesByPosition = new String[50];
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        //getItem returns the object at this position
        //Object will have the information which will be accessed by the viewHolder
        dataModel=getItem(position);
        View result;
        // A new row is inflated and its holder stored as the tag; a recycled row gets its holder
        // back from the tag instead.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.facultydiary_listviewrow, parent, false);
            viewHolder.tvDiaryClass = (TextView) convertView.findViewById(R.id.tvDiaryClass);
            viewHolder.tvDiarySection = (TextView) convertView.findViewById(R.id.tvDiarySection);
            viewHolder.tvDiarySubject = (TextView) convertView.findViewById(R.id.tvDiarySubject);
            viewHolder.etNotes = (TextView) convertView.findViewById(R.id.notesEditText);
            result=convertView;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            result=convertView;
        }
        // A position above the previous one animates with up_from_bottom, otherwise with
        // down_from_top: binding 5 after 4 slides up, then binding 3 slides down.
        Animation animation = AnimationUtils.loadAnimation(mContext, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
        result.startAnimation(animation);
        lastPosition = position;
        viewHolder.tvDiaryClass.setText(dataModel.getStandard());
        viewHolder.tvDiarySection.setText(dataModel.getSection());
        viewHolder.tvDiarySubject.setText(dataModel.getSubject());

        // A note held by the application for this position takes priority over the model's note.
        // For example, after position 2 is edited to "x", the map holds {2: "x"} and the rebind
        // shows "x" instead of the original note.
        if(((RalraVel) mContext.getApplicationContext()).getDiaryNotes() != null && ((RalraVel) mContext.getApplicationContext()).getDiaryNotes().containsKey(position)) {
            viewHolder.etNotes.setText(((RalraVel) mContext.getApplicationContext()).getDiaryNotes().get(position));
        } else {
            viewHolder.etNotes.setText(dataModel.getNotes());
        }

        // Setting a new listener on each bind replaces the one from the row's previous position,
        // and the final position captured here is the one written on blur.
        viewHolder.etNotes.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.i("INFO", "Triggered setOnFocusChangeListener");
                Notes = (EditText) v;
                if(!hasFocus)
                {
                    Log.i("INFO", "focus lost. Position is " + Integer.toString(position));
                    Log.i("INFO", "View holder Notes is " + Notes.getText().toString());
                    // Storing on focus loss catches the final text even if no change event was
                    // recorded while focused.
                    DiaryHashMap.put(position, Notes.getText().toString());
                    ((RalraVel) mContext.getApplicationContext()).setDiaryNotes(DiaryHashMap);
                }
            }
        });
        // A recycled row still carries the watcher of the position it showed before. It is
        // replaced, so only the position bound now records this row's text.
        final ViewHolder rowHolder = viewHolder;
        viewHolder.etNotes.removeTextChangedListener(viewHolder.notesWatcher);
        viewHolder.notesWatcher = new TextWatcher() {
                                               @Override
                                               public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                                               }

                                               @Override
                                               public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                                               }

                                               @Override
                                               public void afterTextChanged(Editable editable) {
                                                   // setText during binding also fires this watcher,
                                                   // and the focus check on this row's own field keeps
                                                   // that from being stored as an edit.
                                                   if(rowHolder.etNotes.hasFocus()) {
                                                       Log.i("INFO", "Inside afterTextChanged. Notes is " + rowHolder.etNotes.getText().toString());
                                                       DiaryHashMap.put(position, rowHolder.etNotes.getText().toString());
                                                       ((RalraVel) mContext.getApplicationContext()).setDiaryNotes(DiaryHashMap);
                                                   }
                                               }
                                           };
        // The new watcher stays attached until this row is bound again.
        viewHolder.etNotes.addTextChangedListener(viewHolder.notesWatcher);
        return convertView;
    }

    /**
     * Watcher that can be pointed at a position and switched on or off. While active it copies the
     * text into notesByPosition and into the current dataModel.
     */
    class MutableWatcher implements TextWatcher {

        /**
         * Index into notesByPosition; it defaults to 0 until setPosition is called.
         */
        private int mPosition;
        /**
         * False by default, so text changes are ignored until setActive(true).
         */
        private boolean mActive;

        void setPosition(int position) {
            mPosition = position;
        }

        void setActive(boolean state) {
            mActive = state;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        @Override
        public void afterTextChanged(Editable s) {
            if (mActive) {
                // mPosition must be 0 to 49 to fit notesByPosition.
                notesByPosition[mPosition] = s.toString();
                // This writes to the adapter's shared dataModel, which is the last model bound and
                // not necessarily the one at mPosition.
                dataModel.Notes = s.toString();
                Log.i("INFO", "Inside afterTextChanged. Notes is " + s.toString() + "Position is " + Integer.toString(mPosition));
            }
        }
    }
}
