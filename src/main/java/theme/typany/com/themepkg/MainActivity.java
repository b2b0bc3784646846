/*
 * Runs the theme's main screen: a header with the preview, the theme name, a share button and a
 * state-driven action button, above a two-column grid of suggested online themes. onCreate checks
 * storage permission, then initializeData sets up the image loader, the Volley queue and the
 * header, and requests the suggestion list; results come back through mHandlerOnline and
 * notifyToShowData. Each onResume re-evaluates the action button from what is installed and, in
 * the apply state, places the native ad prepared by InterstitialAdActivity into the header.
 * ActionButtonController reports back through reset, and onDestroy detaches handlers and ad
 * listeners.
 */
package theme.typany.com.themepkg;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.wang.avi.AVLoadingIndicatorView;

import java.lang.ref.WeakReference;
import java.util.List;

import square.pink.star.unicorn.heart.typany.u8000000764.R;
import theme.typany.com.themepkg.UI.LinkMovementHandler;
import theme.typany.com.themepkg.UI.PrivacyLinkSpan;
import theme.typany.com.themepkg.UI.RecyclerHeader;
import theme.typany.com.themepkg.Utils.ErrorListener;
import theme.typany.com.themepkg.Utils.EventTracker;
import theme.typany.com.themepkg.Utils.ReportEvent;
import theme.typany.com.themepkg.Utils.RequestParamsBuilder;
import theme.typany.com.themepkg.Utils.ResponseListener;
import theme.typany.com.themepkg.Utils.ThemeListRequest;
import theme.typany.com.themepkg.Utils.ThemeRequestState;
import theme.typany.com.themepkg.Utils.ThemeUtils;
import theme.typany.com.themepkg.adapter.SkinListAdapter;
import theme.typany.com.themepkg.ads.AdController;
import theme.typany.com.themepkg.ads.AdManager;
import theme.typany.com.themepkg.ads.BannerAdManager;
import theme.typany.com.themepkg.ads.model.NativeAdInfo;
import theme.typany.com.themepkg.ads.viewbuilder.AdViewBuilder;
import theme.typany.com.themepkg.ads.viewbuilder.MobvistaAdViewBuilder;
import theme.typany.com.themepkg.ads.viewbuilder.NativeAdViewBuilder;
import theme.typany.com.themepkg.state.ActionButtonController;
import theme.typany.com.themepkg.state.ApplyState;
import theme.typany.com.themepkg.state.ButtonStateListener;
import theme.typany.com.themepkg.state.DownloadState;
import theme.typany.com.themepkg.state.InstallState;
import theme.typany.com.themepkg.state.OpenImeState;
import theme.typany.com.themepkg.state.UpdateState;
import theme.typany.com.themepkg.model.ThemeInfo;

public class MainActivity extends Activity implements ButtonStateListener {

    private Button mMainButton;
    RelativeLayout mNoNetworkLayout;
    RelativeLayout mLoading;
    AVLoadingIndicatorView mLoadingView;

    private Button mTryAgain;
    private ImageButton mShareButton;
    private View mDownloadProgressView;
    private ActionButtonController mActionButton;
    private LinearLayout mHeaderView;
    private SkinListAdapter suggestSkinAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Static; set in onCreate and cleared in onDestroy, and used as the context for building
     * header ad views.
     */
    public static Context mContext;

    /**
     * Created in initializeData before loadOnLineThemeList runs, because requestOnlineTheme adds
     * its request to this queue.
     */
    static public RequestQueue mQueue;

    public static final boolean mImmediatlySendPingBack = true;

    List<ThemeInfo> mList;
    private static boolean isInFront = true;

    /**
     * Requests reach it only through a WeakReference, so an unfinished request does not keep the
     * activity alive; onDestroy clears its pending messages.
     */
    private Handler mHandlerOnline = new OnlineThemeHandler(this);
    private RecyclerHeader recyclerHeader;

    boolean isAdsShow = false;

    LinearLayout adView;
    BannerAdManager mAdMobMgr;

    private int totalDy = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final int FULL_SCREEN = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(FULL_SCREEN, FULL_SCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_main);

        mContext = this;

        // initialize basic info.
        ThemeUtils.reportInstallState = true;
        // Runs before initializeData so that ThemeUtils.ready already reflects storage
        // availability when data setup begins.
        checkAppPermission();
        initializeData();

        // Reported only when neither an app market nor the keyboard is present.
        if (!ThemeUtils.isMarketInstalled(this) && !ThemeUtils.isKeyboardInstalled(mContext)) {
            EventTracker.getInstance().report(ReportEvent.MARKET_NOT_INSTALLED);
        }

        EventTracker.getInstance().flush();

    }

    /**
     * Called only from the apply branch of initializeStateButton. It reads nativeAdInfo, which the
     * background request started in InterstitialAdActivity may or may not have filled. No info
     * hides the ad container. A missing AdManager returns early and leaves the container
     * unchanged.
     */
    private void insertAdsView() {
        // insert ads view.
        RelativeLayout layout = (RelativeLayout) mHeaderView.findViewById(R.id.ads_container);
        AdManager mgr = AdManager.getInstance();
        if (mgr == null) {
            return;
        }
        NativeAdInfo info = mgr.nativeAdInfo;
        if (info == null) {
            layout.setVisibility(View.GONE);
        } else {
            try {
                AdViewBuilder builder = null;
                // The first two labels share one builder. Any other type leaves builder null, so
                // build throws and the catch below hides the container.
                switch (info.adType) {
                    case "FACEBOOK":
                    case "MOB_VISTA": builder = new MobvistaAdViewBuilder(MainActivity.mContext, layout);
                        break;
                    case "ADMOB": builder = new NativeAdViewBuilder(MainActivity.mContext, layout);
                        break;
                }
                View view = builder.build(info);
                // A View can belong to only one parent. The same ad view may be inserted again on
                // a later onResume, so it is detached from its old parent before addView.
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                layout.removeAllViews();
                layout.addView(view, RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                if (mgr.viewListener != null) {
                    mgr.viewListener.attach(view);
                }
            } catch (Exception e) {
                layout.setVisibility(View.GONE);
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void onResume() {
        // Runs on every resume, so the button matches what is installed after the user returns
        // from the market, installer or keyboard settings.
        initializeStateButton();
        // Cleared after the first evaluation so later resumes update the button without reporting
        // again.
        ThemeUtils.reportInstallState = false;
        isInFront = true;
        super.onResume();

    }

    @Override
    protected void onPause() {
        EventTracker.getInstance().flush();
        isInFront = false;
        super.onPause();
    }

    /**
     * Initialize the state of apply button.
     */
    final void initializeStateButton() {
        // Restores the share button disabled by ShareTheme and hides download progress before a
        // new state is chosen.
        mShareButton.setEnabled(true);
        mDownloadProgressView.setVisibility(View.GONE);
        mMainButton.setVisibility(View.VISIBLE);

        // Keyboard installed and theme intent resolvable gives Apply. Keyboard installed but not
        // resolvable gives Download without a market, otherwise Update. No keyboard gives Install
        // if ThemeUtils.hasInputApk, else Download without a market, else OpenIme. Example: no
        // keyboard, no local APK, market present leads to OpenImeState.
        if (ThemeUtils.isKeyboardInstalled(mContext)) {
            if (isIntentAvailable()) {
                if (ThemeUtils.reportInstallState) {
                    EventTracker.getInstance().report(ReportEvent.THEME_INSTALLED);
                }
                mActionButton.setState(new ApplyState());
                insertAdsView();
            } else {
                if (ThemeUtils.reportInstallState) {
                    EventTracker.getInstance().report(ReportEvent.THEME_INSTALLED);
                }
                if (!ThemeUtils.isMarketInstalled(this)) {
                    mActionButton.setState(new DownloadState());
                } else {
                    mActionButton.setState(new UpdateState());
                }
            }
        } else {
            if (ThemeUtils.reportInstallState) {
                EventTracker.getInstance().report(ReportEvent.THEME_NOT_INSTALLED);
            }
            if (ThemeUtils.hasInputApk()) {
                mActionButton.setState(new InstallState());
            } else {
                if (!ThemeUtils.isMarketInstalled(this)) {
                    mActionButton.setState(new DownloadState());
                } else {
                    mActionButton.setState(new OpenImeState());
                }
            }
        }
    }

    /**
     * Order matters: the image loader and request queue exist before loadOnLineThemeList requests
     * data, and readConfig runs before themeName and themeId are read.
     */
    private void initializeData()  {

        InitImageLoader();
        mQueue = Volley.newRequestQueue(this);

        EventTracker.init(mContext.getApplicationContext());

        ThemeUtils.readConfig(this);
        ThemeUtils.initDownloadDir();

        initErrorPenal();

        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated without a parent because the adapter later places this header as the grid's
        // first item.
        mHeaderView = (LinearLayout) inflater.inflate(R.layout.suggest_skin_header,null);

        ImageView imageView = (ImageView) mHeaderView.findViewById(R.id.preview);
        imageView.setImageBitmap(ThemeUtils.loadPreviewBitmap(this));

        mMainButton = (Button) mHeaderView.findViewById(R.id.active);
        mDownloadProgressView = mHeaderView.findViewById(R.id.progresspanel);
        // Passing this as the ButtonStateListener routes the controller's reset calls back to this
        // activity.
        mActionButton = new ActionButtonController(mContext,
                mMainButton,
                (TextView) mHeaderView.findViewById(R.id.themeintro),
                mDownloadProgressView,
                this);

        mShareButton = (ImageButton) mHeaderView.findViewById(R.id.share);
        mShareButton.setOnClickListener(new ShareClickListener(this));

        TextView themeNameView = (TextView) mHeaderView.findViewById(R.id.themename);
        themeNameView.setText(ThemeUtils.themeName);

        loadOnLineThemeList();

        // Posting defers PostLayoutRunnable until the share button's view has been attached and
        // laid out.
        mShareButton.post(new PostLayoutRunnable(this));

    }

    /**
     * Keeps the banner container hidden and wires the listeners, so the callback objects decide
     * when it appears.
     */
    final void loadAdMobBannerAds() {
        // load gms ad.
        adView = (LinearLayout) findViewById(R.id.adView);
        adView.setVisibility(View.GONE);
        mAdMobMgr = new BannerAdManager(mContext);
        isAdsShow = true;
        mAdMobMgr.adCallback = new AdMobListener(this);

        mAdMobMgr.adListener = new AdMobErrorListener(this);
    }

    /**
     * Builds one text line from two spans: gray lead-in text, then the agreement text with a
     * privacy link, blue color and normal style. LinkMovementHandler makes the link span
     * clickable, and the transparent highlight hides the pressed-state background.
     */
    final void initUserAgreement() {
        SpannableStringBuilder actionBuilder = new SpannableStringBuilder();
        String text1 = getString(R.string.wizard_read_user_agreement);
        SpannableString content1 = new SpannableString(text1);
        content1.setSpan(
                new ForegroundColorSpan(Color.rgb(136, 136, 136)),
                0, text1.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        actionBuilder.append(content1);
        String text2 = getString(R.string.wizard_user_agreement);
        SpannableString content2 = new SpannableString(text2);
        content2.setSpan(
                new PrivacyLinkSpan(getResources().getString(R.string.privacy_url)),
                0, text2.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        content2.setSpan(
                new ForegroundColorSpan(Color.rgb(52, 157, 255)),
                0, text2.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        content2.setSpan(
                new StyleSpan(Typeface.NORMAL),
                0, text2.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        actionBuilder.append(content2);
        TextView userAgreement = (TextView)findViewById(R.id.wizard_user_agreement);
        userAgreement.setHighlightColor(Color.TRANSPARENT);
        userAgreement.setText(actionBuilder);
        userAgreement.setMovementMethod(new LinkMovementHandler());
    }


    /**
     * error panel init
     */
    private void initErrorPenal(){
        mNoNetworkLayout = (RelativeLayout) findViewById(R.id.nonetpanel);
        mLoading = (RelativeLayout) findViewById(R.id.loading);
        mLoadingView = (AVLoadingIndicatorView) findViewById(R.id.avi);

        mTryAgain = (Button) findViewById(R.id.tryagian);
        mTryAgain.setOnClickListener(new TryAgainClickListener(this));

        // No network shows the retry panel, and loadOnLineThemeList then skips its request;
        // otherwise the loading indicator shows until results arrive.
        if (!ThemeUtils.isNetworkAvailable(this)) {
            mNoNetworkLayout.setVisibility(View.VISIBLE);
        } else {
            showLoadingAnim();
        }
    }

    final void showLoadingAnim() {
        mLoading.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.show();
    }


    final void requestOnlineTheme(){

        // The state object carries only a weak handler reference into the listeners, so a late
        // response after onDestroy finds no handler.
        ThemeRequestState state = new ThemeRequestState();
        state.handlerRef = new WeakReference<> (mHandlerOnline);
        String reqParams = new RequestParamsBuilder(this).buildQuery();
        StringBuilder builder = new StringBuilder("https://api.themestore.example/api/getjsonsuggestthemeapk?");
        // The query starts with uid set to the theme id, followed by the parameters from
        // RequestParamsBuilder joined with "&".
        builder.append("uid=").append(ThemeUtils.themeId).append("&").append(reqParams);

        String url = builder.toString();
        Log.i("ThemeApk", "start request skin: " + url);

        ThemeListRequest request = new ThemeListRequest(state, url,
                new ResponseListener(state), new ErrorListener(state));
        request.setShouldCache(true);
        mQueue.add(request);
    }


    private void InitImageLoader() {
        // The disk cache is capped at 10485760 bytes, which is 10 × 1024 × 1024, or 10 MiB. LIFO
        // loads the most recently requested images first, and only one size of each image is kept
        // in memory.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(10485760)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);
    }


    private void loadOnLineThemeList() {
        mRecyclerView = (RecyclerView)findViewById(R.id.recycler_view);

        // Two columns; GridSpanSizeLookup decides how many columns each item spans.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,2);
        gridLayoutManager.setSpanSizeLookup(new GridSpanSizeLookup(this));

        mRecyclerView.setLayoutManager(gridLayoutManager);
        suggestSkinAdapter = new SkinListAdapter();

        // The header is set before the adapter is attached, so the first layout already includes
        // it.
        suggestSkinAdapter.headerView = mHeaderView;
        // notify the adapter's observers
        suggestSkinAdapter.notifyDataSetChanged();

        mRecyclerView.setAdapter(suggestSkinAdapter);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);

        // Without a network no request is made; the retry button set up in initErrorPenal is the
        // way to try again.
        if(ThemeUtils.isNetworkAvailable(this)){
            requestOnlineTheme();
        }
    }

    /**
     * Replaces the adapter's list outright and gives it a weak reference to this activity, so
     * items can reach it without keeping it alive.
     */
    final void notifyToShowData(List<ThemeInfo> list) {
        SkinListAdapter adapter = (SkinListAdapter)mRecyclerView.getAdapter();
        Log.i("ThemeApk", "set value to adapter.");
        adapter.skins = list;
        adapter.contextRef = new WeakReference<>(this);
        // notify the adapter's observers
        adapter.notifyDataSetChanged();
    }

    @Override
    public void reset(final String desc) {
        // Posting to the button's view runs the reset on the UI thread, so callers on other
        // threads can use it.
        mMainButton.post(new ResetButtonRunnable(this, desc));
    }

    private boolean isIntentAvailable() {
        List<ResolveInfo> matches = getPackageManager().queryIntentActivities(
                ThemeUtils.createThemeIntent(),
                PackageManager.MATCH_DEFAULT_ONLY);
        // True when at least one activity handles the theme intent under MATCH_DEFAULT_ONLY; this
        // selects the apply state.
        return matches.size() > 0;
    }

    final void ShareTheme(final String id) {
        // disable share button.
        mShareButton.setEnabled(false);
        // Share theme info on line.
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // The store listing address uses the package name from ThemeUtils for this theme id, plus
        // a share referrer tag.
        String playStoreUrl = "https://play.google.com/store/apps/details?id=" + ThemeUtils.getPackageNameOrDefault(this, ThemeUtils.themeId) + "&referrer=tapk_share";
        String shareBody = this.getText(R.string.share) + playStoreUrl;
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        // NEW_TASK lets the chosen share target start in its own task.
        sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        EventTracker.getInstance().report(ReportEvent.SHARE_CLICKED);
        startActivity(Intent.createChooser(sharingIntent,"share theme"));
    }


    private void checkAppPermission(){
        if(!ThemeUtils.isExternalStorageMounted()){
            ThemeUtils.ready = false;
            Toast.makeText(this, getText(R.string.externalStorageUnreachable), Toast.LENGTH_SHORT).show();
        }

        // Below API 23 runtime permissions do not exist, so the value is treated as granted and no
        // request follows.
        int permissionCheck = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? this.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) : PackageManager.PERMISSION_GRANTED;


        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i("ThemeAPK","enter requst permission result");
        // An empty result array counts as denial and leaves ThemeUtils.ready false.
        if(grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            Log.i("ThemeAPK","get ");
            ThemeUtils.ready = true;
            boolean result = ThemeUtils.ensureBridgeDir();
            // If the bridge directory cannot be created, the app relaunches through its launch
            // intent; CLEAR_TOP removes activities above the relaunched one.
            if(!result){
                finish();
                Intent mStartActivity = getBaseContext().getPackageManager().getLaunchIntentForPackage( getBaseContext().getPackageName() );
                mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mStartActivity);
            }
        } else {
            Log.i("ThemeAPK","permission denied.");
            ThemeUtils.ready = false;
        }
    }

    @Override
    protected void onDestroy() {
        Log.i("ThemeAPK", "in on destory.");

        // Clearing the static context and pending handler messages keeps late callbacks from
        // touching this destroyed activity.
        mContext = null;
        if (mHandlerOnline != null) {
            mHandlerOnline.removeCallbacksAndMessages(null);
            mHandlerOnline = null;
        }

        if (mActionButton != null) {
            mActionButton.destroy();
        }

        // The catch covers either ad singleton being uninitialized, so teardown continues to
        // super.onDestroy.
        try {
            AdController.getInstance().listener = null;
            AdManager mgr = AdManager.getInstance();
            if (mgr.viewListener != null) {
                mgr.viewListener.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

}
