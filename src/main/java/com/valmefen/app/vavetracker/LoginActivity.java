/*
 * Shows a login form inside a fragment, builds a verification URL from either saved or typed
 * credentials, and sends it on a background AsyncTask. The task fetches XML, reads STATUS, UserId
 * and totaldevices into a small holder, and on success saves the credentials, user id and device
 * count to the "CREDENTIAL" preferences before the activity opens DisplayMessageActivity and
 * finishes. onCreate reads those preferences and calls CheckUser at once when both a username and
 * a password were stored, so a returning user skips the form. onPause writes uName, pass and uid
 * back, so the fields shared by the activity and its task decide what the next launch sees.
 */
package com.valmefen.app.vavetracker;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class LoginActivity extends AppCompatActivity implements FragmentDrawer.FragmentDrawerListener {
    private static String TAG = LoginActivity.class.getSimpleName();
    
    private Toolbar mToolbar;
    
    /**
     * Credentials actually sent in the latest attempt; CheckUser fills them, and both onPause and
     * the background task persist them.
     */
    public String uName = "";
    public String pass = "";
    
    public static final String MyPREFERENCES = "MyPrefs";
    SharedPreferences sp;

    /**
     * Values loaded from preferences in onCreate; when both are non-empty, CheckUser uses them
     * instead of the text fields, and a rejected login clears them so the next attempt reads the
     * form.
     */
    public String username = "";
    public String passw = "";
    /**
     * Set by the background task only after a successful verification.
     */
    public String uid = "";
    public String devicecount = "";
    
    /**
     * The view argument is unused, which is why onCreate can call this with null for an automatic
     * login.
     */
    public void CheckUser(View view) {

        if (username != null && !username.isEmpty() && passw != null && !passw.isEmpty() ) {
            uName = username;
            pass = passw;
        }
        else {
            // Reached only when no stored pair exists; these ids come from the layout the
            // LoginFragment places in frame_container.
            final EditText userName = (EditText) findViewById(R.id.txtUserName);
            final EditText password = (EditText) findViewById(R.id.txtPassword);
            uName = userName.getText().toString();
            pass = password.getText().toString();
        }

        // If either value is empty, nothing is sent and no message is shown.
        if (uName != null && !uName.isEmpty() && pass != null && !pass.isEmpty()) {
            String urlString;
            try {
                // Both values are percent-encoded so special characters cannot break the query,
                // e.g. user "a b" and password "x&y" become "UserName=a+b&password=x%26y" after
                // the trailing "?" of apiURL.
                urlString = apiURL + "UserName="+URLEncoder.encode(uName, "UTF-8")+"&password="+URLEncoder.encode(pass, "UTF-8");
            }
            catch (UnsupportedEncodingException e) {
                return;
            }
            // Only checks that some network is active; an unreachable server instead surfaces
            // later as the generic failure toast.
            Boolean internetStatus = isNetworkConnected();
            if(internetStatus) {
                new CallAPI().execute(urlString);
            }
            else {
                Toast.makeText(getApplicationContext(), "Internet Connection is not active.", Toast.LENGTH_SHORT).show();
            }
        }
    }
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }
    /**
     * Base host is read from the "vave.server" system property with a fixed default, and ends in
     * "?" so CheckUser can append the query directly.
     */
    public static final String apiURL=System.getProperty("vave.server", "http://203.0.113.10") + "/vaveapi/VerifyUser.aspx?";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        String title = getString(R.string.app_name);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        Fragment fragment = new LoginFragment();

        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.frame_container, fragment);
            fragmentTransaction.commit();
            getSupportActionBar().setTitle(title);
        }

        // Credentials live in the "CREDENTIAL" file, not in MyPREFERENCES; every read and write in
        // this class uses that name.
        sp = getSharedPreferences("CREDENTIAL", Context.MODE_PRIVATE);
        username = sp.getString("username", null);
        passw = sp.getString("password", null);
        // Automatic login: with both values stored, the request starts before the user touches the
        // form.
        if (username != null && !username.isEmpty() && passw != null && passw.length() > 0) {
            CheckUser(null);
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_login, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId()) {
            case R.id.action_settings:
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    @Override
    public void onDrawerItemSelected(View view, int position) {
    }

    /**
     * Overwrites the stored pair with the latest attempt, so after a rejected login the cleared
     * empty strings are saved and the next launch shows the form instead of retrying.
     */
    public void onPause(){
        super.onPause();
        sp = getSharedPreferences("CREDENTIAL", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("username", uName);
        editor.putString("password", pass);
        editor.putString("UID", uid);
        editor.commit();
    }
    public void onResume(){
        super.onResume();

    }
    //ASync Task for background program
    private class CallAPI extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            String urlString = params[0];
            VerifyUserResult result=null;
            InputStream in =null;
            // connect to the server and get the inputstream
            try {
                // A connection failure returns the exception's message, which matches neither
                // "Thanks" nor the wrong-password text, so the user sees the generic failure
                // toast.
                URL url = new URL(urlString);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                in = new BufferedInputStream(urlConnection.getInputStream());
            }
            catch (Exception e)
            {
                System.out.println( e.getMessage());
                return e.getMessage();
            }
            // parse XML
            try
            {
                XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
                XmlPullParser parser = pullParserFactory.newPullParser();
                parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
                parser.setInput(in, null);
                // A parse error is only logged and leaves result null, which becomes "Exception
                // Occured" below.
                result = parseXML(parser);

            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            String resultText;
            if(result!=null){
                // Only this exact status text counts as a rejection; any other status is treated
                // as success.
                if(result.status.equals("Userid or Password is wrong.")){
                    resultText="Userid or Password is wrong.";
                }
                else {
                    resultText = "Thanks";
                    uid = result.uId;
                    devicecount = result.totaldevices;
                    // commit writes synchronously, so the saved id and device count are on disk
                    // before onPostExecute opens the next screen.
                    sp =getApplicationContext().getSharedPreferences("CREDENTIAL",Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("username", uName);
                    editor.putString("password", pass);
                    editor.putString("UID", result.uId);
                    editor.putString("devicecount", result.totaldevices);
                    editor.commit();
                }
            }
            else{
                resultText = "Exception Occured";
            }
            return resultText;
        }
        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread with the string returned from doInBackground.
            if(result=="Userid or Password is wrong.")
            {
                AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(LoginActivity.this);
                dlgAlert.setMessage("User name or password is incorrect.");
                dlgAlert.setPositiveButton("Ok", null);
                dlgAlert.show();

                final EditText userName = (EditText) findViewById(R.id.txtUserName);
                final EditText password = (EditText) findViewById(R.id.txtPassword);
                sp =getApplicationContext().getSharedPreferences("CREDENTIAL", Context.MODE_PRIVATE);
                // Clearing all four fields forces the next CheckUser to read the text fields
                // instead of resending the rejected pair.
                username = "";
                passw = "";
                uName = "";
                pass = "";
                userName.setText(sp.getString("username", null));
                password.setText(sp.getString("password", null));
            }
            else if("Thanks".equals(result)){
                // finish removes the login screen, so Back from the next activity does not return
                // here.
                Intent intent = new Intent(getApplicationContext(), DisplayMessageActivity.class);
                startActivity(intent);
                finish();
            }
            else{
                Toast.makeText(getApplicationContext(), "Sign in failed. Please try again.", Toast.LENGTH_SHORT).show();
            }
        }
        /**
         * Walks every parser event up to the end of the document, reading the text of STATUS,
         * UserId and totaldevices start tags and ignoring all others. A tag that never appears
         * leaves its field null, and a repeated tag keeps its last value; e.g. STATUS "OK" with
         * UserId "42" yields status "OK" and uId "42".
         */
        private VerifyUserResult parseXML(XmlPullParser parser) throws XmlPullParserException,IOException {
            int eventType = parser.getEventType();
            VerifyUserResult result = new VerifyUserResult();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String name = null;
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        name = parser.getName();
                        if (name.equals("STATUS")) {
                            result.status = parser.nextText();
                        } else if (name.equals("UserId")) {
                            result.uId = parser.nextText();
                        } else if (name.equals("totaldevices")) {
                            result.totaldevices = parser.nextText();
                        }
                        break;
                }
                eventType = parser.next();
            }
            return result;
        }
    }
    /**
     * Plain holder for the three values parseXML reads from the response.
     */
    private class VerifyUserResult {
        public String status;
        public String uId;
        public String totaldevices;
    }
}
