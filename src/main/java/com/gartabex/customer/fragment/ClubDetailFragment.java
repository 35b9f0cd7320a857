/*
 * Shows one Post passed in the fragment arguments under the key "post". onCreate reads the Post,
 * and onActivityCreated fills the text views only when one was found.
 */
package com.gartabex.customer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartabex.customer.R;
import com.gartabex.customer.model.Post;

/**
 * A simple {@link Fragment} subclass.
 */
public class ClubDetailFragment extends BaseFragment {

    /**
     * Stays null when the fragment has no arguments.
     */
    Post post;


    /**
     * Needs the inflated view, so it is called only from onActivityCreated, after onCreateView.
     */
    private void bindViews() {

        TextView nickName = (TextView) getView().findViewById(R.id.nickName);
        TextView title = (TextView) getView().findViewById(R.id.title);
        TextView time = (TextView) getView().findViewById(R.id.time);
        TextView content = (TextView) getView().findViewById(R.id.content);
        TextView commentCount = (TextView) getView().findViewById(R.id.commentCount);

        ImageView avatar = (ImageView) getView().findViewById(R.id.avatar);
        ImageView image = (ImageView) getView().findViewById(R.id.image);

        nickName.setText(post.NickName);
        title.setText(post.Title);
        time.setText(post.pubDt);
        content.setText(post.Content);
        // The reply count is prefixed with a label, for example "评论数3".
        commentCount.setText("评论数" + post.ReplyCount);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without a post the layout stays as inflated.
        if (post != null) {
            bindViews();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            post = (Post) getArguments().getSerializable("post");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_club_detail, container, false);
    }
}
