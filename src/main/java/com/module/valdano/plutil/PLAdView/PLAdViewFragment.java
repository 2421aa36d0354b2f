/*
 * Shows a web page in a WebView inside a fragment. newInstance stores the base URL in the
 * arguments. When the view is created, the fragment adds query parameters that describe the host
 * app and device and loads the result. The other lifecycle overrides only call through to the
 * superclass.
 */
package com.module.valdano.plutil.PLAdView;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.module.valdano.plutil.PLUtils.MUAndroid;
import com.module.valdano.plutil.R;

public class PLAdViewFragment extends Fragment {

    private static final String ARG_PACKAGES = "app";
    private static final String ARG_LANG = "lang";
    private static final String ARG_WIDTH = "width";
    private static final String ARG_HEIGHT = "height";
    private static final String ARG_ID_DEVICE = "id_device";



    private View view;
    private WebView web_view;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment PLAdViewFragment.
     */
    public static PLAdViewFragment newInstance(String url) {
        // The URL is stored under the key "url", which onCreateView reads back. A fragment built
        // without this factory has no arguments bundle.
        PLAdViewFragment fragment = new PLAdViewFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.fragment_web_dialog, container, false);

        String url = getArguments().getString("url");
        String app = requireActivity().getPackageName();
        String lang = MUAndroid.getLanguage();
        float w = view.getResources().getDimension(R.dimen.fragment_web_dialog_width);
        // Adds the package name, the device language and the dialog width in pixels. getDimension
        // returns a float, so the width is sent in a form such as 300.0.
        String params = "?"+ARG_PACKAGES+"="+app+"&"+ARG_LANG+"="+lang+"&"+ARG_WIDTH+"="+w;

        url += params;

        web_view = (WebView) view.findViewById(R.id.webview);
        web_view.loadUrl(url);


        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
