/*
 * Stand-in for android.support.v7.app.AppCompatActivity (Android support library v7 appcompat),
 * which no package registry that this build reaches serves (it comes only from Google's own Maven
 * repository). The project only extends it, so it is the support-v4 r7 FragmentActivity under the
 * v7 name.
 */
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
