package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

/**
 * Stand-in for the support library's action bar activity (appcompat is not served): the activities'
 * base, a support-v4 FragmentActivity whose action bar is the platform's.
 */
public class AppCompatActivity extends FragmentActivity {
}
