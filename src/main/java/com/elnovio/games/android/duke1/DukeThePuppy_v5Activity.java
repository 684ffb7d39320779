package com.elnovio.games.android.duke1;

import android.app.Activity;

/**
 * The main play screen that the info image opens. Its play is not among these sources; this is a
 * plain Activity that lets the info screen start it.
 */
public class DukeThePuppy_v5Activity extends Activity {
}
