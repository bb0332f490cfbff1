/*
 * Shows one story from the local database in a WebView and splits the text into extra WebViews at
 * each YouTube, Dropbox or SoundCloud link, adding a play and download row for each link and a
 * panel to record, play, delete and upload the user's own reading. updateContent does the work: it
 * reads the entry through Story and DatabaseAdapter, builds themed HTML and wires listeners that
 * share the MediaPlayer and MediaRecorder fields and the static mFile path. The mStartRecording
 * and mStartPlaying flags decide whether a tap starts or stops, and stopMultimedia resets them on
 * pause, stop and destroy. updateContent relies on mContentView and mFirebaseAnalytics, so it must
 * run after onCreateView.
 */
package main.java.com.seldetra.android;

import android.app.ActionBar;
import android.app.DownloadManager;
import android.app.Fragment;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.seldetra.android.R;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * This fragment shows the story
 */
public class StoryFragment extends Fragment {

    /**
     * Category and list position that locate the story in Story; onSaveInstanceState saves them
     * and, in single-pane mode, onActivityCreated reloads the story from them.
     */
    int mCategory = 0;
    int mCurPosition = 0;

    /**
     * Database key of the shown story; it also names downloaded audio files as
     * audio_<storyid>_<index>.mp3.
     */
    public int _storyid = 0;
    int _authorid = 0;
    String _text = "";
    String _HTMLtext = "";
    String _author = "";
    String _title = "";
    /**
     * Read from cursor column 4; it goes into the story link, the recording file name and the
     * upload file name.
     */
    String _originalid = "";
    /**
     * Starts as the base URL; updateContent then appends the index.php query with _originalid.
     */
    String _link = "";

    /**
     * Mirrors the last setSystemUiVisible call so onSaveInstanceState can store it and a restore
     * can reapply it.
     */
    private boolean mSystemUiVisible = true;
    /**
     * True when the activity has no titles_frag list fragment, that is, single-pane mode; both
     * onCreateView and onActivityCreated recompute it.
     */
    private boolean mSoloFragment = false;

    private View mContentView;

    // Sound
    private MediaPlayer mSoundCloudPlayer;
    /**
     * SoundCloud track id, taken from the text after the first "?" of a link and put into the
     * stream URL by startCloudPlaying.
     */
    private String mTrack;
    /**
     * Set on pause so that the next tap resumes the existing player instead of preparing a new
     * stream.
     */
    private Boolean mSoundCloudPlayerPause=false;
    /**
     * Read by the onPrepared callback, so a stream stopped while prepareAsync is still running
     * never starts.
     */
    private Boolean mSoundCloudPlayerStop=false;
    /**
     * Plays the user's recording; stopPlaying and the completion listener release it and set it
     * back to null.
     */
    private MediaPlayer mPlayer = null;
    private MediaRecorder mRecorder = null;
    /**
     * Path of the user recording for the current story, set by updateContent and read by the
     * recorder, the player and the upload task; being static, every instance of the class shares
     * it.
     */
    private static String mFile = null;
    /**
     * For both flags, true means the next tap on the button starts and false means it stops; the
     * click listeners flip them after each tap.
     */
    boolean mStartRecording=true;
    boolean mStartPlaying=true;
    /**
     * Replaced by the upload dialog's input when that input is non-empty, and reduced to letters,
     * digits and underscores before it enters the upload file name.
     */
    String mUserName="nd";

    /**
     * Assigned in updateContent and shown or hidden by the record, delete and call-state handlers;
     * the upload task re-enables it when it finishes.
     */
    private ImageButton mButtonUserUpload;

    /**
     * Found in onActivityCreated because the view exists only after onCreateView.
     */
    public ScrollView mScrollView;

    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Kept as a field so onDestroy can unregister the same listener with LISTEN_NONE.
     */
    private PhoneStateListener mCallStateListener;

    /**
     * Inflates the story layout with no parent, reads the base URL and gets the analytics
     * instance; in dual-pane mode portrait shows the top filler with 5 px top padding, while
     * landscape hides it and uses 60 px.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the story view from XML
        mContentView = inflater.inflate(R.layout.story_layout, null);
        //Little optimization
        mContentView.setDrawingCacheEnabled(false);

        // Read Base URL
        _link= getResources().getString(R.string.par_baseURL);

        // Firebase Analytics
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());

        // Single-pane mode is detected by the absence of the titles_frag list fragment in the same
        // activity.
        Fragment listFragment = getFragmentManager().findFragmentById(R.id.titles_frag);
        mSoloFragment = (listFragment == null);

        if (!mSoloFragment) {
            //  I adjust layout in dual mode on the base of the orientation
            LinearLayout _fiabaLayout = (LinearLayout) mContentView.findViewById(R.id.FIABA_layout);
            View _fiabaFiller = mContentView.findViewById(R.id.FIABA_fillerTop);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            {
                _fiabaFiller.setVisibility(View.VISIBLE);
                _fiabaLayout.setPadding(0,5,0,0);
            } else {
                _fiabaFiller.setVisibility(View.GONE);
                _fiabaLayout.setPadding(0,60,0,0);
            }
        }

        return mContentView;
    }

    /**
     * Sets up up-navigation and the title in single-pane mode, restores saved state, registers the
     * call-state listener and keeps the screen on while the fragment is shown.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mScrollView = (ScrollView) mContentView.findViewById(R.id.FIABA_scroll);

        Fragment listFragment = getFragmentManager().findFragmentById(R.id.titles_frag);
        mSoloFragment = (listFragment == null);

        // Enable "up" navigation and options menu if no list fragment
        if (mSoloFragment) {
            // Enable "up" navigation
            getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
            // Tell the system we have an options menu
            setHasOptionsMenu(true);
        }

        // Check for restored state
        if (savedInstanceState != null) {
            // UI visibility is always restored, but the story is reloaded from the saved category
            // and position only in single-pane mode.
            setSystemUiVisible(savedInstanceState.getBoolean("systemUiVisible"));
            if (mSoloFragment)
            {
                mCategory = savedInstanceState.getInt("category");
                mCurPosition = savedInstanceState.getInt("listPosition");
                updateContent(mCategory, mCurPosition);
            }
        }

        if (mSoloFragment)
        {
            getActivity().getActionBar().setTitle("");
        }

        // Stop multimedia on incoming calls
        TelephonyManager telephonyManager =
                ( TelephonyManager )getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        // On an incoming call the SoundCloud stream stops; if a recording is active, its button
        // reverts to the record icon, the play and delete buttons appear (upload too when both
        // R.bool flags are false), and the recorder is released. Any playback of the recording is
        // released as well.
        mCallStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                if(state == TelephonyManager.CALL_STATE_RINGING){
                    //Incoming call
                    stopCloudPlaying();
                    if (mRecorder != null) {
                        ImageButton _buttonUserRecord = (ImageButton) mContentView.findViewById(R.id.FIABA_user_record);
                        ImageButton _buttonUserDelete = (ImageButton) mContentView.findViewById(R.id.FIABA_user_delete);
                        ImageButton _buttonUserPlay = (ImageButton) mContentView.findViewById(R.id.FIABA_user_play);
                        TypedValue _typedValueImage = new TypedValue();
                        getActivity().getTheme().resolveAttribute(R.attr.buttonRecord, _typedValueImage, true);
                        _buttonUserRecord.setImageResource(_typedValueImage.resourceId);
                        _buttonUserPlay.setVisibility(View.VISIBLE);
                        _buttonUserDelete.setVisibility(View.VISIBLE);
                        if (!getResources().getBoolean(R.bool.samsungFlag) && !getResources().getBoolean(R.bool.xiaomiFlag)) {
                            mButtonUserUpload.setVisibility(View.VISIBLE);
                        }

                        mRecorder.release();
                        mRecorder = null;
                    }
                    if (mPlayer != null) {
                        mPlayer.release();
                        mPlayer = null;
                    }
                }
            }
        };

        // Remains registered until onDestroy passes LISTEN_NONE for the same listener.
        telephonyManager.listen(mCallStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        // Force my view to never turn off
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    /**
     * Up-navigation starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP, which reuses an existing
     * instance in the task and closes the activities above it; other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent newIntent = new Intent(getActivity(), MainActivity.class);
                newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Move to MainActivity
                startActivity(newIntent);
                ret = true;
                break;
            default:
                ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    /**
     * The three keys written here are the ones onActivityCreated reads back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("listPosition", mCurPosition);
        outState.putInt("category", mCategory);
        outState.putBoolean("systemUiVisible", mSystemUiVisible);
    }

    /**
     * Sets the system UI visible (system bars and action bar) or invisible.
     *
     * @param show True to make the system UI visibile, false to make it invisible.
     */
    void setSystemUiVisible(boolean show) {
        mSystemUiVisible = show;

        // The view comes from getView(), so this can run only once onCreateView has returned a
        // view; the window attributes read here are written back at the end.
        final Window window = getActivity().getWindow();
        final WindowManager.LayoutParams winParams = window.getAttributes();
        final View view = getView();
        final ActionBar actionBar = getActivity().getActionBar();

        if (show) {
            // Clear the fullscreen flag from the window.
            // This allows the system bars (and action bar overlay) to appear.
            window.setFlags(0, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Clearing every system UI flag removes the low-profile dimming set in the hidden
            // state.
            view.setSystemUiVisibility(0);
            // Show the action bar
            actionBar.show();
        } else {
            // Add the fullscreen flag to the window and dim the system UI.
            // This hides the system bars (and action bar overlay).
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
            // Hide the action bar
            actionBar.hide();
        }

        // Reapplies the attributes object read at the start of the method.
        window.setAttributes(winParams);
    }

    /**
     * Cycles the text zoom of every WebView that is a direct child of FIABA_body_layout through
     * 100, 150 and 200 percent, then back to 100; any other value, such as 125, resets to 100.
     */
    public void changeCharDimension() {
        LinearLayout _bodyLayout = (LinearLayout) mContentView.findViewById(R.id.FIABA_body_layout);
        ArrayList<WebView> _fiabaViews = new ArrayList<WebView>();
        // The getClass() comparison matches plain WebView instances only, so subclasses are
        // skipped.
        for (int _i = 0; _i < _bodyLayout.getChildCount(); _i++) {
            if (_bodyLayout.getChildAt(_i).getClass() == WebView.class) {
                _fiabaViews.add((WebView) _bodyLayout.getChildAt(_i));
            }
        }
        for (WebView _body : _fiabaViews) {
            switch (_body.getSettings().getTextZoom()) {
                case 100:
                    _body.getSettings().setTextZoom(150);
                    break;
                case 150:
                    _body.getSettings().setTextZoom(200);
                    break;
                case 200:
                    _body.getSettings().setTextZoom(100);
                    break;
                default:
                    _body.getSettings().setTextZoom(100);
                    break;
            }
        }
    }


    /**
     * updateContent of the story
     */
    public void updateContent(int category, int position) {
        // Play buttons get ids from 1000000 and download buttons from 2000000, one step per link,
        // so the third link's buttons are 1000002 and 2000002.
        final int _idButtonPlay =1000000;
        final int _idButtonDownload =2000000;
        LinearLayout linearLayout = null;

        mCategory = category;
        mCurPosition = position;

        // Get Base URL
        String _baseURL= getResources().getString(R.string.par_baseURL);
        //Assign base URL
        _link = _baseURL;

        // Title, author and id come from Story's in-memory entry; the title is then overwritten
        // from cursor column 2.
        _title = Story.getCategory(category).getEntry(position).getTitle();
        _author = Story.getCategory(category).getEntry(position).getAuthor();
        _storyid = Story.getCategory(category).getEntry(position).getStoryid();

        // Firebase Analytics
        Bundle bundle = new Bundle();
        // Logs a SELECT_CONTENT event carrying the story id, the title and the content type
        // "story".
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(_storyid));
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, _title);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "story");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

        //Get Body
        WebView _body = (WebView)mContentView.findViewById(R.id.FIABA_BODY);

        //I define background colors in order to avoid white blinking while loading
        TypedValue _typedValueBackground = new TypedValue();
        getActivity().getTheme().resolveAttribute(R.attr.contentBackground, _typedValueBackground, true);
        _body.setBackgroundColor(Color.TRANSPARENT);
        //I define background colors in order to set them in the HTML
        String _bgColor = getResources().getString(_typedValueBackground.resourceId).substring(3);
        // Each theme color string loses its first three characters; for example "#ff112233"
        // becomes "112233", which the header then puts after '#'.
        TypedValue _typedValueTextColor = new TypedValue();
        getActivity().getTheme().resolveAttribute(R.attr.contentTextColor, _typedValueTextColor, true);
        String _textColor = getResources().getString(_typedValueTextColor.resourceId).substring(3);
        //I blank the page -> it helps avoiding blinking when passing to a new story
        _body.loadUrl("about:blank");

        //If I already added my webviews I remove them
        final LinearLayout _mainLayout = (LinearLayout) _body.getParent();
        // Child 0 is the original body WebView; any later children were added by an earlier
        // updateContent call and are removed so multimedia rows don't pile up.
        if (_mainLayout.getChildCount()>1){
            _mainLayout.removeViews(1, _mainLayout.getChildCount()-1);
        }

        _body.getSettings().setBuiltInZoomControls(true);

        //Read Fiaba formatted
        _body.getSettings().setDefaultTextEncodingName("utf-8");

        //Read story from the local database
        DatabaseAdapter _db = new DatabaseAdapter(getActivity().getBaseContext());
        // Cursor columns used: 2 title, 3 HTML body, 4 original id, 6 author id and 9, which is
        // read after the multimedia loop; that is why the cursor and the database stay open until
        // then.
        _db.open();
        Cursor _stories = _db.fetchFiaba(_storyid);
        _stories.moveToFirst();
            _HTMLtext = _stories.getString(3);
            _text = Html.fromHtml(_stories.getString(3)).toString();
            _title = _stories.getString(2);
            _originalid = _stories.getString(4);
            _authorid = _stories.getInt(6);

        //Convert line breaks to HTML
        _HTMLtext = _HTMLtext.replaceAll("(\r\n|\n)", "<br />");
        // To Assure there are some spaces in the last paragraph
        _HTMLtext = _HTMLtext + "<BR /><BR /><BR /><BR /><BR />";
        //Link
        _link = _link + "/index.php?option=com_content&id="+_originalid;
        // Earlier, CRLF and LF became <br /> (so "a\nb" becomes "a<br />b") and five breaks were
        // appended as bottom padding; this line now prepends the title heading and the author.
        // Because of that prefix, any tag found in the first pass sits past index 0, which is why
        // the checks below test for a result greater than zero.
        _HTMLtext = "<P><H2>" + _title + "</H2><EM>" + _author + "</EM></P>" +_HTMLtext;

        //If it exists I show the image
        int _imgStart = _HTMLtext.indexOf("<img");
        // Only the first <img ... /> tag is handled: it ends at the first "/>" after its start,
        // plus 2 so that the closing is included.
        if (_imgStart > 0) {
            //Get Img tag between <img xxxx />
            int _imgEnd = _HTMLtext.substring(_imgStart).indexOf("/>") + 2;
            // Online, the tag gets two line breaks after it, relative images/stories/ paths become
            // absolute and float styles are stripped; offline, the tag is removed. replace acts on
            // every copy of the same tag string.
            String _imgTag = _HTMLtext.substring(_imgStart, _imgEnd + _imgStart);

            if (Story.hasConnection(getActivity())) {
                _HTMLtext = _HTMLtext.replace(_imgTag,
                        _imgTag + "<br /><br />");
                //Build Full URL for images
                _HTMLtext = _HTMLtext.replace("images/stories/", _baseURL + "/images/stories/");
                //I remove floating float to avoid problems with table and align
                _HTMLtext = _HTMLtext.replace("float: left", "");
                _HTMLtext = _HTMLtext.replace("float: right", "");
            } else {
                _HTMLtext = _HTMLtext.replace(_imgTag, "");
            }

        }
        // Makes the relative index.php? and component/ links absolute against the base URL.
        _HTMLtext = _HTMLtext.replace("index.php?", _baseURL + "/index.php?");
        _HTMLtext = _HTMLtext.replace("component/", _baseURL + "/component/");

        // The header sets the background color and wraps the text in a colored span; every split
        // WebView reuses the same header and footer.
        String _header =    "<?xml version='1.0' encoding='utf-8'?><HTML><HEAD><meta http-equiv=\"content-type\" content=\"text/html\" charset=\"utf-8\"/>"  +
                                "</HEAD><BODY bgcolor='#" + _bgColor + "'><SPAN style='color:#" + _textColor + "'>";
        String _footer = "</SPAN></BODY></HTML>";
        String _HTML = _header + _HTMLtext + _footer;

        _body.measure(10,10);

        _body.loadDataWithBaseURL(null, _HTML, "text/html", "UTF-8", null);

        _body.requestLayout();

        //Replace the "read more" label
            _HTMLtext = _HTMLtext.replace(getResources().getString(R.string.label_readmore_1),getResources().getString(R.string.label_readmore_2));

        // I manage multimedia: each link splits the text into a new webview with its buttons
        int _i = 0; int _idMultimedia = 0;
        // Local counters, so each multimedia row gets its own button ids within this call.
        int _idButtonPlay_local = _idButtonPlay;
        int _idButtonDownload_local = _idButtonDownload;
        // Each pass finds the earliest supported link, lets the current WebView keep only the text
        // before it, adds a button row and a new WebView holding the text after it, and then
        // continues in the remainder. The loop ends when no marker remains past index 0.
        while ((_HTMLtext.indexOf("https://www.youtube.com/watch?v")>0)
                || (_HTMLtext.indexOf("http://www.youtube.com/watch?v")>0)
                || (_HTMLtext.indexOf("https://www.dropbox") >0)
                || _HTMLtext.indexOf("http://www.dropbox") >0
                || _HTMLtext.indexOf("https://dl.dropbox") >0
                || _HTMLtext.indexOf("http://dl.dropbox") >0
                || _HTMLtext.indexOf("{soundcloud}")>0) {
            // A start and end of 0 mean that no link has been picked yet in this pass.
            int _tagPositionStart = 0, _tagPositionEnd =0;
            String _urlContenuto = "";
            // Each later check takes over only when nothing has been picked yet or when its marker
            // starts earlier, so the earliest link of any kind wins.
            if (_HTMLtext.indexOf("http://www.youtube.com/watch?v") > 0) {
                _tagPositionStart = _HTMLtext.indexOf("http://www.youtube.com/watch?v");
                // The YouTube URL is cut 19 characters after the start of "watch?v", which is 12
                // characters past that marker.
                _tagPositionEnd = _HTMLtext.substring(_tagPositionStart).indexOf("watch?v") + 19 + _tagPositionStart;
                _urlContenuto = _HTMLtext.substring(_tagPositionStart, _tagPositionEnd);
            }
            if (_HTMLtext.indexOf("https://www.youtube.com/watch?v") > 0 && (_tagPositionEnd == 0 || _HTMLtext.indexOf("https://www.youtube.com/watch?v") < _tagPositionStart)) {
                _tagPositionStart = _HTMLtext.indexOf("https://www.youtube.com/watch?v");
                _tagPositionEnd = _HTMLtext.substring(_tagPositionStart).indexOf("watch?v") + 19 + _tagPositionStart;
                _urlContenuto = _HTMLtext.substring(_tagPositionStart, _tagPositionEnd);
            }
            // Dropbox URLs run from the marker through the first ".mp3" after it, with 4 added to
            // include the extension.
            if (_HTMLtext.indexOf("http://dl.dropbox") >0 && (_tagPositionEnd == 0 || _HTMLtext.indexOf("http://dl.dropbox") < _tagPositionStart)) {
                _tagPositionStart = _HTMLtext.indexOf("http://dl.dropbox");
                _tagPositionEnd = _HTMLtext.indexOf(".mp3", _tagPositionStart) +4;
                _urlContenuto = _HTMLtext.substring(_tagPositionStart, _tagPositionEnd);
            }
            if (_HTMLtext.indexOf("https://dl.dropbox") >0 && (_tagPositionEnd == 0 || _HTMLtext.indexOf("https://dl.dropbox") < _tagPositionStart)) {
                _tagPositionStart = _HTMLtext.indexOf("https://dl.dropbox");
                _tagPositionEnd = _HTMLtext.indexOf(".mp3", _tagPositionStart) +4;
                _urlContenuto = _HTMLtext.substring(_tagPositionStart, _tagPositionEnd);
            }
            if (_HTMLtext.indexOf("http://www.dropbox") >0 && (_tagPositionEnd == 0 || _HTMLtext.indexOf("http://www.dropbox") < _tagPositionStart)) {
                _tagPositionStart = _HTMLtext.indexOf("http://www.dropbox");
                _tagPositionEnd = _HTMLtext.indexOf(".mp3", _tagPositionStart) +4;
                _urlContenuto = _HTMLtext.substring(_tagPositionStart, _tagPositionEnd);
            }
            if (_HTMLtext.indexOf("https://www.dropbox") >0 && (_tagPositionEnd == 0 || _HTMLtext.indexOf("https://www.dropbox") < _tagPositionStart)) {
                _tagPositionStart = _HTMLtext.indexOf("https://www.dropbox");
                _tagPositionEnd = _HTMLtext.indexOf(".mp3", _tagPositionStart) +4;
                _urlContenuto = _HTMLtext.substring(_tagPositionStart, _tagPositionEnd);
            }
            if (_HTMLtext.indexOf("{soundcloud}") >0 && (_tagPositionEnd == 0 || _HTMLtext.indexOf("{soundcloud}") < _tagPositionStart)) {
                _tagPositionStart = _HTMLtext.indexOf("{soundcloud}");
                // The SoundCloud content lies between "{soundcloud}" (12 characters) and
                // "{/soundcloud}" (13 characters), so "{soundcloud}X{/soundcloud}" yields X.
                _tagPositionEnd = _HTMLtext.indexOf("{/soundcloud}") + 13;
                _urlContenuto = _HTMLtext.substring(_tagPositionStart +12, _tagPositionEnd-13);
            }

            // Final copy so the click listeners below can capture this pass's URL.
            final String _urlMultimedia = _urlContenuto;

            //We manage multimedia
            //--> I got multimedia stuff from layout
            linearLayout = (LinearLayout)_body.getParent();
            // The parent is passed only for layout params; attachToRoot is false and the row is
            // added explicitly, right after the trimmed WebView.
            View _newView = LayoutInflater.from(getActivity().getBaseContext()).inflate(R.layout.story_layout_multimedia, linearLayout, false);
            linearLayout.addView(_newView);

            //Keep in the current view only the text before the tag
            _HTML = _header + _HTMLtext.substring(0, _tagPositionStart) + _footer;

            // Reloads the current WebView with the text before the link only.
            _body.getSettings().setDefaultTextEncodingName("utf-8");
            _body.measure(10,10);

            _body.loadDataWithBaseURL(null, _HTML, "text/html", "UTF-8", null);

            _body.requestLayout();

            // The new WebView holds the text after the link and uses the same
            // transparent-then-theme background as the body.
            WebView _newBody = new WebView(getActivity());
            _newBody.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            _newBody.setBackgroundColor(Color.TRANSPARENT);
            _newBody.setBackgroundResource(_typedValueBackground.resourceId);

            //Move content in second view
            _HTMLtext = _HTMLtext.substring(_tagPositionEnd);
            // _HTMLtext has just become the remainder after the link, so the next pass searches
            // only that text.
            _newBody.getSettings().setDefaultTextEncodingName("utf-8");
            _newBody.getSettings().setBuiltInZoomControls(true);

            _HTML = _header + _HTMLtext + _footer;

            _newBody.loadDataWithBaseURL(null, _HTML, "text/html", "UTF-8", null);

            linearLayout.addView(_newBody);

            // The next pass trims this new WebView in turn.
            _body = _newBody;


            // Index of this link, starting at 0, used in the downloaded file's name.
            _idMultimedia = _i;
            _i = _i + 1;

            // Search if file exists on external storage
            File _multimediaDir;
            // Uses the external "multimedia" directory when storage is mounted and the cache
            // otherwise; for story 42, the second link maps to audio_42_1.mp3.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                _multimediaDir = getActivity().getApplicationContext().getExternalFilesDir("multimedia");
            } else {
                _multimediaDir = getActivity().getApplicationContext().getCacheDir();
            }
            final String _filePath = _multimediaDir.getAbsolutePath();
            // The same file decides whether play uses a local copy and whether the download button
            // shows download or delete.
            final String _fileName = "audio_" + _storyid + "_" + _idMultimedia + ".mp3";
            final File _file = new File(_filePath + "/" + _fileName);

            ImageButton _buttonRiproduci = (ImageButton) _newView.findViewById(R.id.FIABA_play_multimedia);
            // Replaces the layout id, which every inflated row would share, with the per-link id.
            _buttonRiproduci.setId(_idButtonPlay_local);
            _idButtonPlay_local = _idButtonPlay_local + 1;
            // The link kinds are tested independently: YouTube opens an external viewer, an .mp3
            // link plays the local file if one exists and the remote URL otherwise, and SoundCloud
            // toggles the shared stream.
            _buttonRiproduci.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (_urlMultimedia.indexOf("www.youtube.com/watch?v")>0) {
                                //Open the video in an external app
                                Intent _intent = new Intent(Intent.ACTION_VIEW,  Uri.parse(_urlMultimedia));
                                startActivity(_intent);
                            }
                            if (_urlMultimedia.indexOf(".mp3")>0){
                                Intent _intent = new Intent();
                                _intent.setAction(android.content.Intent.ACTION_VIEW);
                                if (_file.exists()) {
                                    _intent.setDataAndType(Uri.fromFile(_file), "audio/*");
                                } else {
                                    _intent.setDataAndType(Uri.parse(_urlMultimedia), "audio/*");
                                }
                                startActivity(_intent);
                            }
                            if (_urlMultimedia.indexOf("soundcloud")>0){
                                // A playing stream pauses and shows the play icon; otherwise the
                                // pause icon appears and the stream either resumes after a pause
                                // or starts fresh.
                                if ((mSoundCloudPlayer!=null) && mSoundCloudPlayer.isPlaying()) {
                                    mSoundCloudPlayer.pause();
                                    mSoundCloudPlayerPause=true;
                                    TypedValue _typedValueImage = new TypedValue();
                                    getActivity().getTheme().resolveAttribute(R.attr.buttonPlay, _typedValueImage, true);
                                    _buttonRiproduci.setImageResource(_typedValueImage.resourceId);
                                } else {
                                    TypedValue _typedValueImage = new TypedValue();
                                    getActivity().getTheme().resolveAttribute(R.attr.buttonPause, _typedValueImage, true);
                                    _buttonRiproduci.setImageResource(_typedValueImage.resourceId);
                                    if ((mSoundCloudPlayer != null) && mSoundCloudPlayerPause){
                                        mSoundCloudPlayer.start();
                                    } else {
                                        //Track id follows the "?" in the link
                                        mTrack = _urlMultimedia.substring(_urlMultimedia.indexOf("?") + 1, _urlMultimedia.length());
                                        // The track id is the text after the first "?"; for
                                        // example "x?123" gives "123".
                                        startCloudPlaying();
                                    }
                                }
                            }
                        }
                    }
            );

            // For .mp3 links this button alternates between downloading and deleting the local
            // copy.
            final ImageButton _buttonDownload = (ImageButton) _newView.findViewById(R.id.FIABA_download_multimedia);
            final TextView _labelDownload = (TextView) _newView.findViewById(R.id.FIABA_download_multimedia_label);

            _buttonDownload.setId(_idButtonDownload_local);
            _idButtonDownload_local = _idButtonDownload_local + 1;

            // A file left by an earlier download makes the button start in delete mode.
            if (_file.exists()){
                TypedValue _typedValueImage = new TypedValue();
                getActivity().getTheme().resolveAttribute(R.attr.buttonDelete, _typedValueImage, true);
                _buttonDownload.setImageResource(_typedValueImage.resourceId);
                _labelDownload.setText(R.string.label_multimedia_delete);
            }
            _buttonDownload.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Deleting reverts the button to download. Downloading queues a
                            // DownloadManager request to _file over Wi-Fi or mobile data, with a
                            // completion notification on Honeycomb and later, and switches the
                            // button to delete at once, before the download finishes.
                            if (_urlMultimedia.indexOf(".mp3")>0){
                                if (_file.exists()) {
                                    //Delete
                                    _file.delete();
                                    TypedValue _typedValueImage = new TypedValue();
                                    getActivity().getTheme().resolveAttribute(R.attr.buttonDownload, _typedValueImage, true);
                                    _buttonDownload.setImageResource(_typedValueImage.resourceId);
                                    _labelDownload.setText(R.string.label_multimedia_download);
                                } else {
                                    //I start downloading
                                    Uri _stringUri = Uri.parse(_urlMultimedia);
                                    DownloadManager.Request _request;
                                    _request = new DownloadManager.Request(_stringUri);
                                    _request.setDescription(_title);
                                    _request.setTitle(getResources().getString(R.string.label_download_Title));
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                        _request.allowScanningByMediaScanner();
                                        _request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                                    }
                                    _request.setDestinationUri(Uri.fromFile(_file));
                                    _request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                                    _request.setMimeType("audio/*");
                                    DownloadManager _downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
                                    _downloadManager.enqueue(_request);
                                    TypedValue _typedValueImage = new TypedValue();
                                    getActivity().getTheme().resolveAttribute(R.attr.buttonDelete, _typedValueImage, true);
                                    _buttonDownload.setImageResource(_typedValueImage.resourceId);
                                    _labelDownload.setText(R.string.label_multimedia_delete);
                                }
                            }
                        }
                    }
            );

            // YouTube links cannot be downloaded, so the button is hidden and the label changed.
            if (_urlMultimedia.indexOf("www.youtube.com/watch?v")>0) {
                _buttonDownload.setVisibility(View.GONE);
                _labelDownload.setText(R.string.label_multimedia_youtube);
            }

            // Offline with no local copy, nothing can play, so both buttons are hidden.
            if (!Story.hasConnection(getActivity())) {
                if (!_file.exists()) {
                    _buttonDownload.setVisibility(View.GONE);
                    _buttonRiproduci.setVisibility(View.GONE);
                    _labelDownload.setText(R.string.label_multimedia_noconnection);
                }
            }

        }

        // -----------------------------------
        // ---------User Content--------------
        // -----------------------------------
        if ("1".equals(_stories.getString(9))){
            // When column 9 holds "1", updateNews is called with 0 for this story before the
            // cursor and the database are closed.
            _db.updateNews(_storyid, 0);
        }
        _stories.close();
        _db.close();

        String _filePath;
        // The recording goes to the external "multimedia" directory, or to the cache when that
        // directory is null.
        if (getActivity().getApplicationContext().getExternalFilesDir("multimedia")==null){
            //When external storage is not available
            _filePath = getActivity().getApplicationContext().getCacheDir().getAbsolutePath();
        } else  {
                _filePath = getActivity().getApplicationContext().getExternalFilesDir("multimedia").getAbsolutePath();
        }
        final String _fileName = _originalid + "_" + "user.3gp";
        // The file is named <originalid>_user.3gp; for example, id 7 gives 7_user.3gp. The path is
        // stored in the static mFile for the recorder, the player and the upload task.
        mFile=_filePath + "/" + _fileName;
        final File _file = new File(_filePath + "/" + _fileName);

        //Now get R.layout
        final ImageButton _buttonUserRecord = (ImageButton) mContentView.findViewById(R.id.FIABA_user_record);
        // These are the fixed buttons from the main layout, not per-link ones.
        final ImageButton _buttonUserDelete = (ImageButton) mContentView.findViewById(R.id.FIABA_user_delete);
        final ImageButton _buttonUserPlay = (ImageButton) mContentView.findViewById(R.id.FIABA_user_play);
        final TextView _labelRecord = (TextView) mContentView.findViewById(R.id.FIABA_user_record_label);

        //Recording button management
        _buttonUserRecord.setOnClickListener(new View.OnClickListener() {
            // Starts or stops recording based on the flag, then sets the icon; after a stop, the
            // play and delete buttons (and upload when both R.bool flags are false) appear. The
            // flag flips last.
            @Override
            public void onClick(View v) {
                onRecord(mStartRecording);
                ImageButton _button = (ImageButton) v;
                if (mStartRecording) {
                    TypedValue _typedValueImage = new TypedValue();
                    getActivity().getTheme().resolveAttribute(R.attr.buttonStop, _typedValueImage, true);
                    _button.setImageResource(_typedValueImage.resourceId);
                } else {
                    TypedValue _typedValueImage = new TypedValue();
                    getActivity().getTheme().resolveAttribute(R.attr.buttonRecord, _typedValueImage, true);
                    _button.setImageResource(_typedValueImage.resourceId);

                    _buttonUserPlay.setVisibility(View.VISIBLE);
                    _buttonUserDelete.setVisibility(View.VISIBLE);
                    if (!getResources().getBoolean(R.bool.samsungFlag) && !getResources().getBoolean(R.bool.xiaomiFlag)) {
                        mButtonUserUpload.setVisibility(View.VISIBLE);
                    }
                }
                mStartRecording = !mStartRecording;
            }
        });

        //Play button management
        _buttonUserPlay.setOnClickListener(new View.OnClickListener() {
            // Same toggle pattern for playing the recording back.
            @Override
            public void onClick(View v) {
                onPlay(mStartPlaying);
                ImageButton _button = (ImageButton) v;
                if (mStartPlaying) {
                    TypedValue _typedValueImage = new TypedValue();
                    getActivity().getTheme().resolveAttribute(R.attr.buttonStop, _typedValueImage, true);
                    _button.setImageResource(_typedValueImage.resourceId);
                } else {
                    TypedValue _typedValueImage = new TypedValue();
                    getActivity().getTheme().resolveAttribute(R.attr.buttonPlay, _typedValueImage, true);
                    _button.setImageResource(_typedValueImage.resourceId);
                }
                mStartPlaying = !mStartPlaying;
            }
        });

        //This handle uploading
        mButtonUserUpload = (ImageButton) mContentView.findViewById(R.id.FIABA_user_upload);
        // Upload is wired only when both R.bool flags are false and is hidden otherwise. The
        // button is disabled on tap until onPostExecute re-enables it; the dialog keeps the
        // previous name on empty input and starts the task.
        if (!getResources().getBoolean(R.bool.samsungFlag) && !getResources().getBoolean(R.bool.xiaomiFlag) ) {
            mButtonUserUpload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setEnabled(false);

                    //PROMPT
                    StoryPromptDialog dlg = new StoryPromptDialog(getActivity(), R.string.label_uploadmessage_title, R.string.label_uploadmessage_disclaimer) {
                        @Override
                        public boolean onOkClicked(String input) {
                            if (!"".equals(input)) {
                                mUserName = input;
                            }
                            //Upload
                            (new userContent_Upload()).execute();
                            return true;
                        }
                    };
                    dlg.show();
                }
            });
        } else {
            //It will never appear in Samsung and Xiaomi builds
            mButtonUserUpload.setVisibility(View.GONE);
        }

        // Deleting the recording hides every control that needs the file.
        _buttonUserDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _file.delete();
                _buttonUserPlay.setVisibility(View.GONE);
                _buttonUserDelete.setVisibility(View.GONE);
                if (!getResources().getBoolean(R.bool.samsungFlag) && !getResources().getBoolean(R.bool.xiaomiFlag) ) {
                    mButtonUserUpload.setVisibility(View.GONE);
                }
            }
        });
        // Initial state follows whether a recording already exists for this story.
        if (_file.exists()){
            if (!getResources().getBoolean(R.bool.samsungFlag) && !getResources().getBoolean(R.bool.xiaomiFlag) )  {
                _labelRecord.setText(R.string.label_user_upload);
            } else {
                _labelRecord.setText(R.string.label_user_record);
            }
        } else {
            _labelRecord.setText(R.string.label_user_record);
            _buttonUserPlay.setVisibility(View.GONE);
            _buttonUserDelete.setVisibility(View.GONE);
            if (!getResources().getBoolean(R.bool.samsungFlag) && !getResources().getBoolean(R.bool.xiaomiFlag) )  {
                mButtonUserUpload.setVisibility(View.GONE);
            }
        }
        // Uploading needs a connection, so the button is hidden when offline.
        if (!Story.hasConnection(getActivity())) {
            if (!getResources().getBoolean(R.bool.samsungFlag) && !getResources().getBoolean(R.bool.xiaomiFlag)) {
                mButtonUserUpload.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Dispatches on the caller's flag: true starts and false stops.
     */
    private void onRecord(boolean start) {
        if (start) {
            startRecording();
        } else {
            stopRecording();
        }
    }

    private void onPlay(boolean start) {
        if (start) {
            startPlaying();
        } else {
            stopPlaying();
        }
    }

    /**
     * Stops any SoundCloud stream first, then plays mFile synchronously; on completion the icon
     * and flag reset and the player is released.
     */
    private void startPlaying() {
        if (mSoundCloudPlayer != null) {
            stopCloudPlaying();
        }
        mPlayer = new MediaPlayer();
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                ImageButton _buttonUserPlay = (ImageButton) mContentView.findViewById(R.id.FIABA_user_play);
                TypedValue _typedValueImage = new TypedValue();
                getActivity().getTheme().resolveAttribute(R.attr.buttonPlay, _typedValueImage, true);
                _buttonUserPlay.setImageResource(_typedValueImage.resourceId);
                mStartPlaying=true;
                mp.release();
                mPlayer = null;
            }
        });
        try {
            mPlayer.setDataSource(mFile);
            mPlayer.prepare();
            mPlayer.start();
        } catch (IOException e) {
            Log.e("Recording", "prepare() failed");
        }
    }

    /**
     * Streams mTrack and starts once prepared, unless it was stopped meanwhile.
     */
    private void startCloudPlaying() {
        // Stopping first keeps a single stream alive. The flags are cleared afterwards because
        // stopCloudPlaying sets the stop flag, and onPrepared would otherwise never start
        // playback.
        stopCloudPlaying();
        mSoundCloudPlayerStop = false;
        mSoundCloudPlayerPause = false;
        mSoundCloudPlayer = new MediaPlayer();
        mSoundCloudPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mSoundCloudPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (!mSoundCloudPlayerStop) {
                    mp.start();
                }
            }
        });
        try {
            // The stream URL joins the track id with the client id string resource; prepareAsync
            // returns at once and onPrepared starts playback.
            mSoundCloudPlayer.setDataSource("https://api.soundcloud.com/tracks/" + mTrack + "/stream?client_id="
                    + getResources().getString(R.string.sc_client_id));
            mSoundCloudPlayer.prepareAsync();
        } catch (IOException e) {
            Log.e("SoundCloud", "setDataSource() failed");
        }
    }

    /**
     * Sets the stop flag before releasing, so any pending prepare that reaches onPrepared will not
     * start.
     */
    private void stopCloudPlaying() {
        mSoundCloudPlayerStop=true;
        if (mSoundCloudPlayer != null) {
            mSoundCloudPlayer.stop();
            mSoundCloudPlayer.release();
            mSoundCloudPlayer = null;
        }
    }

    /**
     * Records from the microphone into mFile as 3GP with AMR-NB after stopping any stream; if
     * prepare fails, the recorder is released and nulled so that stopRecording does nothing.
     */
    private void startRecording() {
        stopCloudPlaying();
        AudioManager am = (AudioManager)getActivity().getSystemService(Context.AUDIO_SERVICE);
        am.setMode(AudioManager.MODE_NORMAL);
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mRecorder.setOutputFile(mFile);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

        try {
            mRecorder.prepare();
        } catch (IOException e) {
            Log.e("Recording", "prepare() failed");
            mRecorder.release();
            mRecorder = null;
            return;
        }
        mRecorder.start();
    }

    /**
     * Stops only an active recorder and restores the record icon.
     */
    private void stopRecording() {
        if (mRecorder != null) {
            mRecorder.stop();
            mRecorder.release();
            mRecorder = null;
            ImageButton _buttonUserRecord = (ImageButton) mContentView.findViewById(R.id.FIABA_user_record);
            TypedValue _typedValueImage = new TypedValue();
            getActivity().getTheme().resolveAttribute(R.attr.buttonRecord, _typedValueImage, true);
            _buttonUserRecord.setImageResource(_typedValueImage.resourceId);
        }
    }

    /**
     * Sets mStartPlaying to false; when this runs from the play button, the listener's flip then
     * makes it true again, and stopMultimedia overrides it to true.
     */
    private void stopPlaying() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
            ImageButton _buttonUserPlay = (ImageButton) mContentView.findViewById(R.id.FIABA_user_play);
            TypedValue _typedValueImage = new TypedValue();
            getActivity().getTheme().resolveAttribute(R.attr.buttonPlay, _typedValueImage, true);
            _buttonUserPlay.setImageResource(_typedValueImage.resourceId);
            mStartPlaying = false;
        }
    }

    /**
     * Called from onPause, onStop and onDestroy, so leaving the screen always ends streams,
     * recording and playback.
     */
    private void stopMultimedia(){
        stopCloudPlaying();
        stopRecording();
        stopPlaying();
        // Nothing plays or records now, so the next tap starts again.
        mStartRecording = true;
        mStartPlaying = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        stopMultimedia();
    }

    /**
     * Besides stopping media, unregisters the call listener from onActivityCreated.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopMultimedia();
        ((TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE)).listen(mCallStateListener, PhoneStateListener.LISTEN_NONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        stopMultimedia();
    }

    /**
     * Posts mFile as multipart form data to the base URL's /android/upload/upload.php and shows
     * the server's response message as a notification.
     */
    private class userContent_Upload extends AsyncTask<Integer, Object, Boolean>
    {

        @Override
        protected Boolean doInBackground(Integer... params) {
            Boolean _success = true;
            String _pathToOurFile = mFile;
            String _urlServer = getResources().getString(R.string.par_baseURL) + "/android/upload/upload.php";
            String _lineEnd = "\r\n";
            String _twoHyphens = "--";
            String _boundary =  "*****";
            int _bytesRead, _bytesAvailable, _bufferSize;
            byte[] _buffer;
            int _maxBufferSize = 1024*1024;

            try
            {
                FileInputStream _fileInputStream = new FileInputStream(new File(_pathToOurFile));
                URL _url = new URL(_urlServer);
                HttpURLConnection _connection = (HttpURLConnection) _url.openConnection();
                long _currentTimeMillis = System.currentTimeMillis();
                // The auth code is the rounded square root of the current millis divided by 1.35;
                // for 10000 ms that is 100 / 1.35 = 74.07, so 74.
                long _authCode = Math.round(Math.sqrt(_currentTimeMillis) / 1.35);
                // Spaces become underscores and all other non-alphanumerics are dropped; "a b!"
                // becomes "a_b".
                String _user = mUserName.replaceAll(" ", "_").replaceAll("[^a-zA-Z0-9_]","");
                // The file name is <authcode>_<millis>_<originalid>_<user>.3gp.
                String _fileName = String.valueOf(_authCode) + "_" + String.valueOf(_currentTimeMillis) + "_" + _originalid + "_" + _user + ".3gp";
                _connection.setDoInput(true);
                _connection.setDoOutput(true);
                _connection.setUseCaches(false);
                _connection.setRequestMethod("POST");
                _connection.setRequestProperty("Connection", "Keep-Alive");
                _connection.setRequestProperty("Content-Type", "multipart/form-data;boundary="+_boundary);
                DataOutputStream _outputStream = new DataOutputStream(_connection.getOutputStream());
                _outputStream.writeBytes(_twoHyphens + _boundary + _lineEnd);
                _outputStream.writeBytes("Content-Disposition: form-data; name=\"uploadedfile\";filename=\""+ _fileName + "\"" +_lineEnd);
                _outputStream.writeBytes(_lineEnd);

                // Reads in chunks sized by available(), capped at 1 MiB; the loop ends when a read
                // returns 0 or less.
                _bytesAvailable = _fileInputStream.available();
                _bufferSize = Math.min(_bytesAvailable, _maxBufferSize);
                _buffer = new byte[_bufferSize];
                _bytesRead = _fileInputStream.read(_buffer, 0, _bufferSize);
                while (_bytesRead > 0){
                    _outputStream.write(_buffer, 0, _bufferSize);
                    _bytesAvailable = _fileInputStream.available();
                    _bufferSize = Math.min(_bytesAvailable, _maxBufferSize);
                    _bytesRead = _fileInputStream.read(_buffer, 0, _bufferSize);
                }
                _outputStream.writeBytes(_lineEnd);
                _outputStream.writeBytes(_twoHyphens + _boundary + _twoHyphens + _lineEnd);
                // The response message becomes a notification with id 0, so each new upload
                // replaces the previous one.
                String _serverResponseMessage = _connection.getResponseMessage();
                //Notification
                NotificationCompat.Builder mBuilder =
                        new NotificationCompat.Builder(getActivity())
                        .setSmallIcon(R.drawable.ic_action_done)
                        .setContentTitle(getResources().getString(R.string.app_name))
                        .setContentText(_serverResponseMessage);
                NotificationManager mNotificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
                mNotificationManager.notify(0, mBuilder.build());
                _fileInputStream.close();
                _outputStream.flush();
                _outputStream.close();
            }
            catch (Exception e)
            {
                // Any failure, such as a missing file or a network error, only sets the result to
                // false.
                _success = false;
            }

            return _success;
        }

        /**
         * Re-enables the upload button disabled by its click, whatever the result.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            if (!getResources().getBoolean(R.bool.samsungFlag) && !getResources().getBoolean(R.bool.xiaomiFlag) )  {
                mButtonUserUpload.setEnabled(true);
            }

        }
    }

}
