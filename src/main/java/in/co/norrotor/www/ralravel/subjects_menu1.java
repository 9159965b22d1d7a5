/*
 * Shows a subject-choice screen whose four click handlers each store one fixed subject string on
 * the shared RalraVel application object and then open chapter_menu1. Pressing back resets that
 * stored subject to an empty string and closes the screen.
 */
package in.co.norrotor.www.ralravel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class subjects_menu1 extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjects_menu1);

    }
    /**
     * The subject goes on the Application rather than the Intent; the cast throws unless the
     * manifest names RalraVel as the application class.
     */
    public void onClickChemistry(View view) {
        ((RalraVel) this.getApplication()).setSelectedSubject("chemistry");
        Intent intent = new Intent(this, chapter_menu1.class);
        startActivity(intent);
    }
    /**
     * Follows the same pattern as the chemistry handler, differing only in the string stored
     * before chapter_menu1 starts.
     */
    public void onClickPhysics(View view) {
        ((RalraVel) this.getApplication()).setSelectedSubject("physics");
        Intent intent = new Intent(this, chapter_menu1.class);
        startActivity(intent);
    }
    public void onClickMaths(View view) {
        ((RalraVel) this.getApplication()).setSelectedSubject("maths");
        Intent intent = new Intent(this, chapter_menu1.class);
        startActivity(intent);
    }
    public void onClickBio(View view) {
        ((RalraVel) this.getApplication()).setSelectedSubject("bio");
        Intent intent = new Intent(this, chapter_menu1.class);
        startActivity(intent);
    }

    /**
     * The subject is cleared before the activity finishes, so the application object no longer
     * holds the last choice once this menu is left.
     */
    @Override
    public void onBackPressed() {
        ((RalraVel) this.getApplication()).setSelectedSubject("");
        finish();
        super.onBackPressed();
    }
}
