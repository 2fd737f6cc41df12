/*
 * Builds a document-preparation screen in Compose. The top bar holds a title, a back action, an
 * optional icon button and a progress bar. The scrolling body shows a fixed heading, a WebView
 * that frames promoUrl in an iframe, and then DocumentContent. The bottom button logs an analytics
 * event, opens DashboardActivity and finishes the hosting activity. DocumentContent renders the
 * headings, the bullet list and the optional subtitle block, and is driven only by its parameters.
 */
package com.valtero.compose.screens

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.activity.compose.LocalActivity
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.contentColorFor
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AccountCircle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.valtero.R
import com.valtero.analytic.AnalyticsEvent
import com.valtero.compose.activity.DashboardActivity
import com.valtero.compose.components.BulletMessages
import com.valtero.compose.components.ButtonBottomBar
import com.valtero.compose.components.CenterTopAppBar
import com.valtero.compose.theme.AppTheme
import com.valtero.compose.theme.bgColor
import com.valtero.compose.theme.secondaryButton
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

/**
 * Stateless screen: every value it shows comes from its parameters or from resources, and its
 * actions are the two callbacks plus back navigation.
 */
@Composable
fun KYCDocumentScreen(
    showBackButton: Boolean,
    onClickContactDialog: () -> Unit,
    progress: Float,
    promoUrl: String,
    subtitle: String?,
    modifier: Modifier = Modifier
) {
    val activity = LocalActivity.current
    val context = LocalContext.current
    // Nullable because a back-dispatcher owner may be absent, for example in previews; the back
    // click then does nothing.
    val onBackDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    // The string array is read from resources on each composition and handed to DocumentContent as
    // the guidance bullets.
    val list = stringArrayResource(R.array.prepare_documents_online).toList()
    Scaffold(
        topBar = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                CenterTopAppBar(
                    title = stringResource(id = R.string.title_prepared_document),
                    actions = {
                        if (showBackButton) {
                            // The icon is composed only when showBackButton is true, so the
                            // contact callback can't fire otherwise.
                            IconButton(onClick = { onClickContactDialog() }) {
                                Icon(Icons.Rounded.AccountCircle, null)
                            }
                        }
                    },
                    onBackClick = {
                        onBackDispatcher?.onBackPressed()
                    }
                )
                // Determinate indicator, so progress is a fraction: 0.25 fills a quarter of the
                // width and values outside 0 to 1 are clamped by the component.
                LinearProgressIndicator(progress = progress, modifier = Modifier.fillMaxWidth())
            }
        },
        bottomBar = {
            ButtonBottomBar(stringResource(id = R.string.next), onClick = {
                AnalyticsEvent.requiredDocNext(context)
                DashboardActivity.startActivity(context)
                activity?.finish()
            })
        },
        backgroundColor = secondaryButton,
        contentColor = contentColorFor(bgColor()),
    ) { innerPadding ->
        Column(
            modifier = modifier
                .fillMaxSize()
                .background(bgColor())
                .padding(innerPadding)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // This heading is a literal string rather than a resource, so it doesn't change with
            // the device locale.
            Text(
                "ยินดีต้อนรับผู้สมัคร",
                modifier = Modifier.padding(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 16.dp),
                style = MaterialTheme.typography.h2
            )
            // factory builds the WebView once, while update runs after creation and again on any
            // recomposition that supplies a new promoUrl, reloading the HTML wrapper each time.
            // promoUrl is passed through TextUtils.htmlEncode, so quotes or angle brackets in it
            // can't close the src attribute. The fixed https base URL given to loadDataWithBaseURL
            // becomes the wrapper page's origin. onReset and onRelease both stop loading and
            // destroy the view, so a destroyed instance must not be reused.
            AndroidView(
                factory = { context ->
                    WebView(context).apply {
                        // WRAP_CONTENT height lets the parent scrolling column size the view from
                        // its content instead of stretching it to fill the screen.
                        layoutParams =
                            ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                        settings.apply {
                            javaScriptEnabled = true  // Enable JavaScript execution

                            // Together with useWideViewPort, this zooms the page out so its full
                            // width fits the view.
                            loadWithOverviewMode = true
                            useWideViewPort = true
                            displayZoomControls = false
                            allowContentAccess = true
                            allowFileAccess = true
                            blockNetworkImage = false
                            databaseEnabled = true
                            cacheMode = WebSettings.LOAD_DEFAULT
                            javaScriptCanOpenWindowsAutomatically = false
                            domStorageEnabled = true
                            mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
                            // Lets embedded media start without a tap, which goes with the
                            // autoplay entry in the iframe's allow list.
                            mediaPlaybackRequiresUserGesture = false
                        }
                        // Renders the WebView on a hardware layer, which is generally used for
                        // smoother video and animated content.
                        setLayerType(View.LAYER_TYPE_HARDWARE, null)
                        // CookieManager is a process-wide singleton, so accepting cookies here
                        // affects every WebView in the app, not just this one.
                        with(CookieManager.getInstance()) {
                            setAcceptCookie(true)
                            // Third-party cookies are enabled only for this WebView, which lets
                            // the framed content, served from a different origin than the wrapper
                            // page, keep its cookies.
                            setAcceptThirdPartyCookies(this@apply, true)
                        }
                        // An empty subclass keeps the default handling of browser-chrome events,
                        // and having any WebChromeClient set at all is what WebView needs for
                        // features like video playback.
                        webChromeClient = object : WebChromeClient() {}
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.CenterHorizontally),
                onReset = { webView ->
                    webView.stopLoading()
                    webView.clearHistory()
                    webView.destroy()
                },
                onRelease = { webView ->
                    webView.stopLoading()
                    webView.destroy()
                },
                update = {
                    // The promo URL is embedded in an iframe inside a fixed-height page
                    it.loadDataWithBaseURL(
                        "https://www.courier.example/",
                        """
                    <html lang="en">

                    <head>
                        <style>
                            body, html {
                                margin: 0;
                                padding: 0;
                                width: 100%;
                                height: 480;
                                overflow: hidden;
                            }
                            iframe {
                                position: absolute;
                                top: 0;
                                left: 0;
                                width: 100%;
                                height: 480;
                            }
                        </style>
                    </head>
                    <body>
                        <iframe
                            src="${TextUtils.htmlEncode(promoUrl)}" frameborder="0"
                            allow="accelerometer; autoplay; clipboard-write; encrypted-media; gyroscope; picture-in-picture"
                            allowfullscreen>
                        </iframe>
                    </body>
                    </html>
                """.trimIndent(), "text/html", "UTF-8", null
                    )
                })

            // promo is fixed to true here, so this screen always shows the pair of online headings
            // and never the single fallback title.
            DocumentContent(
                guideMessage = list.toImmutableList(),
                promo = true,
                subTitle = subtitle
            )

        }

    }
}

/**
 * Renders the guidance section from its inputs alone. The promo flag picks the headings,
 * guideMessage feeds the bullet list, and subTitle controls whether the extra block is shown.
 */
@Composable
fun DocumentContent(
    guideMessage: ImmutableList<String>,
    promo: Boolean,
    subTitle: String?,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // When promo is true, two headings are shown in h4 then h5. When it is false, only the
        // general prepared-document title is shown.
        if (promo) {
            Text(
                text = stringResource(id = R.string.title_prepared_document_online),
                style = MaterialTheme.typography.h4
            )
            Text(
                text = stringResource(id = R.string.title_prepared_document_online2),
                style = MaterialTheme.typography.h5
            )
        } else {
            Text(
                text = stringResource(id = R.string.title_prepared_document),
                style = MaterialTheme.typography.h4
            )
        }
        // Every guideMessage entry becomes one bullet, in list order. An empty list renders no
        // bullets but keeps the headings.
        BulletMessages(messages = guideMessage.toImmutableList())

        // The promotion block is skipped for null, empty or whitespace-only subtitles.
        if (!subTitle.isNullOrBlank()) {
            Spacer(modifier = Modifier.height(12.dp))
            Text(
                "โปรโมชันสมัครเสร็จตอนนี้",
                style = MaterialTheme.typography.h4
            )
            // Two tab characters are prepended to indent the first line. For a subtitle of "Save
            // 10%", the shown text is the two tabs followed by "Save 10%".
            Text(
                "\t\t" + subTitle,
                modifier = Modifier.fillMaxWidth(),
                style = MaterialTheme.typography.subtitle1
            )
        }
    }
}

/**
 * The preview wraps an empty body in AppTheme, so it shows only the theme container and none of
 * the screen above.
 */
@Preview
@Composable
private fun Preview1() {
    AppTheme(false) {
    }
}
