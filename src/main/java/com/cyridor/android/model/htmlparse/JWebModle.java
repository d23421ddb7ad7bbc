/*
 * Submits a new forum thread or a reply by driving a WebView. It loads the posting page with the
 * app's stored cookies and waits for onPageFinished. Then it runs JavaScript that fills the page's
 * Dvform form and submits it. Results arrive asynchronously through WebViewPostCallback, and the
 * public methods return as soon as the page load starts. The static lastPostTime is shared by both
 * paths and by every instance, so a post from either path holds off further posts for 20 seconds.
 * The flags isSubmitted and isPosted stop their path from injecting twice and are reset only by
 * that path's public entry method.
 */
package com.cyridor.android.model.htmlparse;

import android.view.View;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyridor.android.MyApplication;
import com.cyridor.android.manager.AppLogger;
import com.cyridor.android.manager.WebCookieManager;

import java.util.List;

/**
 * Web版发贴
 */
public class JWebModle {

    /**
     * 定义回调接口
     */
    public interface WebViewPostCallback {
        void onPostComplete();
        void onPostFailed(String error);
    }

    /**
     * Set true only when the thread-creation script returns a non-error result; while true,
     * injectAndSubmit skips the script and just reports completion.
     */
    private boolean isSubmitted = false;
    /**
     * Reply-path counterpart of isSubmitted, set true on a successful reply submit; onPageFinished
     * also checks it, so later page loads do nothing.
     */
    private boolean isPosted = false;
    //最小发帖间隔设置为20秒
    private static final long MIN_POST_INTERVAL = 20000;
    /**
     * Static, so every instance shares it; starting at 0 makes the first interval check pass,
     * because the current time minus 0 far exceeds 20000 ms.
     */
    private static long lastPostTime = 0;

    /**
     * Returns right after loadUrl; form detection and submission happen later in onPageFinished.
     * The title and realImageUrls are dereferenced by the logging before the try block, so a null
     * there throws to the caller instead of being caught and logged.
     */
    public void creatThreadWithWebView(WebView myHiddenWebView, String url, String title, String myContent, List<String> realImageUrls, WebViewPostCallback callback) {
        isSubmitted = false;

        AppLogger.d("WebViewPost", "开始执行creatThreadWithWebView方法");
        AppLogger.d("WebViewPost", "参数详情: threadUrl=" + url + ", title=" + title.substring(0, Math.min(title.length(), 20)) + "...");
        AppLogger.d("WebViewPost", "图片数量: " + realImageUrls.size());

        try {
            myHiddenWebView.setVisibility(View.GONE);

            AppLogger.d("WebViewPost", "WebView已设置为隐藏状态");

            WebSettings webSettings = myHiddenWebView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            //用于webview里新建本地数据库
            webSettings.setDatabaseEnabled(true);
            //内容图片另加载
            webSettings.setBlockNetworkImage(true);

            AppLogger.d("WebViewPost", "WebSettings配置完成: JS已启用, DOM存储已启用");

            // 设置Cookie
            String cookie = MyApplication.getWebCookieManager().getCookies("http://www.pm001.net");
            if (cookie != null) {
                WebCookieManager.setCookies(url, cookie);
                CookieManager.getInstance().flush();
                AppLogger.d("WebViewPost", "Cookie设置成功: " + cookie.substring(0, Math.min(cookie.length(), 50)) + "...");
            } else {
                AppLogger.w("WebViewPost", "未获取到Cookie，可能未登录");
            }

            // onPageFinished can fire again for the page that loads after the form submits; the
            // 20-second check below then returns early, because lastPostTime was just stamped.
            myHiddenWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    AppLogger.d("WebViewPost", "页面加载完成: " + url);

                    // 检查上次发送时间，避免发送过多的帖子
                    long currentTime = System.currentTimeMillis();
                    // Example: lastPostTime 100000 and now 112500 give a gap of 12500 < 20000, so
                    // the message says (20000 - 12500) / 1000 = 7 seconds, since integer division
                    // drops the .5. This path returns without calling the callback.
                    if (currentTime - lastPostTime < MIN_POST_INTERVAL) {
                        AppLogger.w("WebViewPost", "发送过于频繁，请等待" +
                                (MIN_POST_INTERVAL - (currentTime - lastPostTime)) / 1000 + "秒后重试");
                        return;
                    }


                    // 检查是否存在目标表单
                    view.evaluateJavascript("document.forms['Dvform'] ? 'FORM_FOUND' : 'FORM_MISSING'",
                            new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {
                                    AppLogger.d("WebViewPost", "表单检查结果: " + value);
                                    // evaluateJavascript delivers the result JSON-encoded, so a JS
                                    // string comes back wrapped in double quotes and must be
                                    // compared with the quotes included.
                                    if ("\"FORM_FOUND\"".equals(value)) {
                                        AppLogger.d("WebViewPost", "检测到目标表单，准备注入内容");
                                        injectAndSubmit(view, title, myContent, realImageUrls, callback);
                                        // Stamped right after injectAndSubmit only schedules the
                                        // script, so the interval starts even if the script later
                                        // reports an error.
                                        lastPostTime = System.currentTimeMillis();
                                    } else {
                                        AppLogger.e("WebViewPost", "错误: 未找到目标表单Dvform");
                                        if (callback != null) {
                                            callback.onPostFailed("错误: 未找到目标表单Dvform");
                                        }
                                        // 输出页面HTML长度以便调试
                                        view.evaluateJavascript("document.body.innerHTML.length",
                                                s -> AppLogger.d("WebViewPost", "页面HTML长度: " + s));
                                    }
                                }
                            });
                }

                // In the thread-creation path load errors are only logged; the callback is not
                // told.
                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    String errorMessage = "页面加载错误: " + error.getDescription() + ", URL: " + request.getUrl();
                    AppLogger.e("WebViewPost", errorMessage);
                }
            });

            AppLogger.d("WebViewPost", "开始加载URL: " + url);
            myHiddenWebView.loadUrl(url);

        } catch (Exception e) {
            AppLogger.e("WebViewPost", "creatThreadWithWebView发生异常", e);
        }
    }

    private void injectAndSubmit(WebView webView, String title, String myContent, List<String> realImageUrls) {
        injectAndSubmit(webView, title, myContent, realImageUrls, null);
    }

    /**
     * Builds the post body, escapes it for a JS string literal, and runs a script that fills and
     * submits the form. The outcome is reported asynchronously in onReceiveValue.
     */
    private void injectAndSubmit(WebView webView, String title, String myContent, List<String> realImageUrls, WebViewPostCallback callback) {
        if (!isSubmitted) {
            try {
                AppLogger.d("WebViewPost", "开始注入内容: title=" + title.substring(0, Math.min(title.length(), 20)) + "...");

                // Image tags come first, joined with no separator, then the text. Example:
                // ["a.jpg", "b.jpg"] with "hi" gives "[img]a.jpg[/img][img]b.jpg[/img]hi".
                StringBuilder contentBuilder = new StringBuilder();
                for (String imageUrl : realImageUrls) {
                    contentBuilder.append("[img]" + imageUrl + "[/img]");
                    AppLogger.v("WebViewPost", "添加图片: " + imageUrl);
                }
                contentBuilder.append(myContent);

                String fullContent = contentBuilder.toString();
                AppLogger.d("WebViewPost", "完整内容构建完成，字符数: " + fullContent.length());

                // 转义反斜杠、单引号和换行，使内容可放入JS单引号字符串
                String escapedContent = fullContent
                        .replace("\\", "\\\\")
                        .replace("'", "\\'")
                        .replace("\n", "\\n")
                        .replace("\r", "");

                // Backslashes are doubled first, so the backslashes added before quotes are not
                // doubled again. Example: it's becomes it\'s, and a CRLF line break becomes \n
                // because \r is dropped.
                String escapedTitle = title
                        .replace("\\", "\\\\")
                        .replace("'", "\\'")
                        .replace("\n", "\\n")
                        .replace("\r", "");

                AppLogger.d("WebViewPost", "内容转义完成");

                // 使用JavaScript注入内容并提交表单
                StringBuilder finalJs=new StringBuilder();
                // The script sets the topic field and writes the content as HTML into the editor
                // iframe's body. It copies the iframe's serialized innerHTML into the Body field
                // and submits Dvform. Any JS exception, such as a missing element, is turned into
                // a returned string starting with ERROR: instead of escaping.
                String js = "(function() {" +
                        "   try {" +
                        "       document.getElementById('topic').value = '" + escapedTitle + "';" +
                        //注入iframe内容
                        "       var iframe = document.getElementById('Dvbbs_Composition');" +

                        "       var iframeDoc = iframe.contentDocument || iframe.contentWindow.document;" +
                        "       iframeDoc.body.innerHTML = '" + escapedContent + "';" +

                        // 更新隐藏字段并提交
                        "       document.getElementById('Body').value = iframeDoc.body.innerHTML;" +
                        "       document.forms['Dvform'].submit();" +
                        "       return 'SUBMITTED';" +
                        "   } catch(e) {" +
                        "       return 'ERROR:' + e.message;" +
                        "   }" +
                        "})()";

                finalJs.append(js);

                AppLogger.d("WebViewPost", "JS脚本准备执行，长度: " + finalJs.length());
                AppLogger.v("WebViewPost", "JS脚本内容: " + finalJs);

                webView.evaluateJavascript(finalJs.toString(),
                        new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String result) {
                                if (result != null) {
                                    AppLogger.d("WebViewPost", "JS执行结果: " + result);
                                    if (result.contains("ERROR")) {
                                        AppLogger.e("WebViewPost", "JS执行出错: " + result);
                                        if (callback != null) {
                                            callback.onPostFailed("JS执行出错: " + result);
                                        }
                                    } else {
                                        //只有发送成功的时候就把属性变一下
                                        isSubmitted = true;
                                        lastPostTime = System.currentTimeMillis();

                                        // 调用成功回调
                                        if (callback != null) {
                                            callback.onPostComplete();
                                        }
                                    }
                                } else {
                                    AppLogger.w("WebViewPost", "JS执行返回null结果");
                                    if (callback != null) {
                                        callback.onPostFailed("JS执行返回null结果");
                                    }
                                }
                            }
                        });


            } catch (Exception e) {
                String errorMessage = "injectAndSubmit发生异常";
                AppLogger.e("WebViewPost", errorMessage, e);
                if (callback != null) {
                    callback.onPostFailed("发生异常: " + e.getMessage());
                }
            }

        } else {
            // The repeat call reports onPostComplete without submitting anything.
            AppLogger.i("WebViewPost", "WebJS注入过了");
            // 如果已经提交过，也通知回调
            if (callback != null) {
                callback.onPostComplete();
            }
        }
    }

    /**
     * 发布回复
     */
    public void postThreadWithWebView(WebView myHiddenWebView, String url, String myContent) {
        postThreadWithWebView(myHiddenWebView, url, myContent, null);
    }

    /**
     * The reply path differs from thread creation in four ways: it does not hide the WebView, a
     * missing cookie fails and returns before loading, load errors reach the callback, and no form
     * check runs before injecting.
     */
    public void postThreadWithWebView(WebView myHiddenWebView, String url, String myContent, WebViewPostCallback callback) {
        isPosted = false;

        AppLogger.d("WebViewPost", "开始执行回复方法");

        try {


            AppLogger.d("WebViewPost", "WebView已设置为隐藏状态");

            WebSettings webSettings = myHiddenWebView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            //用于webview里新建本地数据库
            webSettings.setDatabaseEnabled(true);
            //内容图片另加载
            webSettings.setBlockNetworkImage(true);

            AppLogger.d("WebViewPost", "WebSettings配置完成: JS已启用, DOM存储已启用");

            // 设置Cookie
            String cookie = MyApplication.getWebCookieManager().getCookies("http://www.pm001.net");
            if (cookie != null) {
                WebCookieManager.setCookies(url, cookie);
                CookieManager.getInstance().flush();
                AppLogger.d("WebViewPost", "Cookie设置成功: " + cookie.substring(0, Math.min(cookie.length(), 50)) + "...");
            } else {
                AppLogger.w("WebViewPost", "未获取到Cookie，可能未登录");
                if (callback != null) {
                    callback.onPostFailed("未获取到Cookie，可能未登录");
                }
                return;
            }

                myHiddenWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        AppLogger.d("WebViewPost", "页面加载完成: " + url);

                        // 检查上次发送时间，避免发送过多的帖子
                        long currentTime = System.currentTimeMillis();
                        // The page that loads after a successful submit is ignored.
                        if (isPosted) {
                            return;
                        }
                        // Runs after the isPosted check, so the page that loads right after a
                        // successful reply does not trigger a too-frequent failure after
                        // onPostComplete was already sent.
                        if (currentTime - lastPostTime < MIN_POST_INTERVAL) {
                            String errorMsg = "发送过于频繁，请等待" +
                                    (MIN_POST_INTERVAL - (currentTime - lastPostTime)) / 1000 + "秒后重试";
                            AppLogger.w("WebViewPost", errorMsg);
                            if (callback != null) {
                                callback.onPostFailed(errorMsg);
                            }
                            return;
                        }


                        // Injects on every qualifying page finish while isPosted is false;
                        // postinjectAndSubmit catches a missing form inside the script and reports
                        // it as an ERROR result.
                        postinjectAndSubmit(view, myContent,callback);


                    }

                    // Android calls this overload for any failed resource request, not only the
                    // main page, and each call here reports onPostFailed.
                    @Override
                    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                        super.onReceivedError(view, request, error);
                        String errorMessage = "页面加载错误: " + error.getDescription() + ", URL: " + request.getUrl();
                        AppLogger.e("WebViewPost", errorMessage);
                        if (callback != null) {
                            callback.onPostFailed(errorMessage);
                        }
                    }
                });

                AppLogger.d("WebViewPost", "开始加载URL: " + url);
                myHiddenWebView.loadUrl(url);

        } catch (Exception e) {
            String errorMessage = "postThreadWithWebView发生异常";
            AppLogger.e("WebViewPost", errorMessage, e);
            if (callback != null) {
                callback.onPostFailed("发生异常: " + e.getMessage());
            }
        }
    }

    private void postinjectAndSubmit(WebView webView, String myContent) {
        postinjectAndSubmit(webView, myContent, null);
    }

    /**
     * Same escape-and-submit flow as injectAndSubmit, but with no title field and no image tags:
     * only the reply text is written into the editor iframe.
     */
    private void postinjectAndSubmit(WebView webView, String myContent, WebViewPostCallback callback) {
        if (!isPosted) {
            try {
                // 转义反斜杠、单引号和换行，使内容可放入JS单引号字符串
                String escapedContent = myContent
                        .replace("\\", "\\\\")
                        .replace("'", "\\'")
                        .replace("\n", "\\n")
                        .replace("\r", "");

                AppLogger.d("WebViewPost", "内容转义完成");

                // 使用JavaScript注入内容并提交表单
                StringBuilder finalJs=new StringBuilder();
                // The script fills the editor iframe, copies its HTML to Body and submits Dvform,
                // returning ERROR: plus the message if any step throws.
                String js = "(function() {" +
                        "   try {" +
                        "        var iframe = document.getElementById('Dvbbs_Composition');" +
                        "        var iframeDoc = iframe.contentDocument || iframe.contentWindow.document;" +
                        "        iframeDoc.body.innerHTML = '" + escapedContent + "';" +

                        // 更新隐藏字段并提交
                        "        document.getElementById('Body').value = iframeDoc.body.innerHTML;" +
                        "        document.forms['Dvform'].submit();" +
                        "        return 'SUBMITTED';" +
                        "   } catch(e) {" +
                        "       return 'ERROR:' + e.message;" +
                        "   }" +
                        "})()";

                finalJs.append(js);


                webView.evaluateJavascript(finalJs.toString(),
                        new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String result) {
                                if (result != null) {
                                    AppLogger.d("WebViewPost", "JS执行结果: " + result);
                                    if (result.contains("ERROR")) {
                                        AppLogger.e("WebViewPost", "JS执行出错: " + result);
                                        if (callback != null) {
                                            callback.onPostFailed("JS执行出错: " + result);
                                        }
                                    } else {
                                        //只有发送成功的时候就把属性变一下
                                        isPosted = true;
                                        lastPostTime = System.currentTimeMillis();

                                        // 调用成功回调
                                        if (callback != null) {
                                            callback.onPostComplete();
                                        }
                                    }
                                } else {
                                    AppLogger.w("WebViewPost", "JS执行返回null结果");
                                    if (callback != null) {
                                        callback.onPostFailed("JS执行返回null结果");
                                    }
                                }
                            }
                        });


            } catch (Exception e) {
                String errorMessage = "injectAndSubmit发生异常";
                AppLogger.e("WebViewPost", errorMessage, e);
                if (callback != null) {
                    callback.onPostFailed("发生异常: " + e.getMessage());
                }
            }

        } else {
            AppLogger.i("WebViewPost", "WebJS注入过了");
            // 如果已经提交过，也通知回调
            if (callback != null) {
                callback.onPostComplete();
            }
        }
    }
}
