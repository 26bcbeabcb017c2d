/*
 * Shows a play-duration leaderboard passed in as JSON: the first three entries fill fixed podium
 * views and any entries after them go to a list. Parsing and layout happen once in initViews.
 * onCreate binds the annotated views with ButterKnife after the base class setup. The back button
 * simply finishes the activity.
 */
package com.lornelia.cloud.app.serviceinfo.durationrank;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.serviceinfo.adapter.ServiceDurationRankAdapter;
import com.lornelia.cloud.bean.DurationRankBean;
import com.lornelia.cloud.bean.ListBean;
import com.lornelia.cloud.core.base.BaseAcitivity;
import com.lornelia.cloud.util.GsonUtil2;
import com.lornelia.cloud.util.ImageLoadUtils;
import com.lornelia.cloud.util.ListUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Collections;
import java.util.List;

/**
 * 畅玩时长排行榜
 */
public class ServiceDurationRankActivity extends BaseAcitivity {

	@BindView( R.id.iv_rank_second )
	CircleImageView ivRankSecond;
	@BindView( R.id.tv_second_name )
	TextView tvSecondName;
	@BindView( R.id.tv_second_duration )
	TextView tvSecondDuration;
	@BindView( R.id.iv_rank_first )
	CircleImageView ivRankFirst;
	@BindView( R.id.tv_first_name )
	TextView tvFirstName;
	@BindView( R.id.tv_first_duration )
	TextView tvFirstDuration;
	@BindView( R.id.iv_rank_third )
	CircleImageView ivRankThird;
	@BindView( R.id.tv_third_name )
	TextView tvThirdName;
	@BindView( R.id.tv_third_duration )
	TextView tvThirdDuration;
	@BindView( R.id.base_recycler )
	RecyclerView baseRecycler;

	/**
	 * Reads the "rank_list" intent extra, which must be JSON for a ListBean of DurationRankBean. A
	 * missing extra parses to null, and a null or empty list leaves every view at its layout
	 * default.
	 */
	@Override
	protected void initViews( @Nullable Bundle savedInstanceState ) {
		// Released with the activity (ImmersionBar 3).
		ImmersionBar.with( this ).init();
		LinearLayoutManager layoutManager = new LinearLayoutManager( mContext );
		baseRecycler.setLayoutManager( layoutManager );
		// The adapter is attached before the data is known; it only receives data further down,
		// when there are more than three entries.
		BaseQuickAdapter<DurationRankBean, BaseViewHolder> mAdapter = new ServiceDurationRankAdapter();
		mAdapter.bindToRecyclerView( baseRecycler );
		Gson gson = GsonUtil2.INSTANCE.getGson();
		String jsonList = getIntent().getStringExtra( "rank_list" );
		ListBean<DurationRankBean> rankListBean = gson.fromJson( jsonList, new TypeToken<ListBean<DurationRankBean>>() {
		}.getType() );
		// Falls back to an immutable empty list so the loop below needs no null checks. The
		// removals further down are only reached when the parsed list has more than three entries.
		List<DurationRankBean> list;
		if( rankListBean != null && !ListUtils.isEmpty( rankListBean.getList() ) ) {
			list = rankListBean.getList();
		} else {
			list = Collections.emptyList();
		}
		for( int i = 0; i < list.size(); i++ ) {
			DurationRankBean rankBean = list.get( i );
			// Indexes 0, 1 and 2 map to the first, second and third podium slots. Later indexes
			// are skipped here and shown by the adapter instead.
			if( i == 0 ) {
				ImageLoadUtils.loadWithPlaceholder( mContext, rankBean.getAvatar(), ivRankFirst, R.mipmap.icon_default_02 );
				tvFirstName.setText( rankBean.getRealname() );
				// The duration gets an hours suffix, so a connect_length of 12 reads "12小时".
				tvFirstDuration.setText( rankBean.getConnect_length() + "小时" );
			} else if( 1 == i ) {
				ImageLoadUtils.loadWithPlaceholder( mContext, list.get( i ).getAvatar(), ivRankSecond, R.mipmap.icon_default_02 );
				tvSecondName.setText( rankBean.getRealname() );
				tvSecondDuration.setText( rankBean.getConnect_length() + "小时" );
			} else if( 2 == i ) {
				ImageLoadUtils.loadWithPlaceholder( mContext, list.get( i ).getAvatar(), ivRankThird, R.mipmap.icon_default_02 );
				tvThirdName.setText( rankBean.getRealname() );
				tvThirdDuration.setText( rankBean.getConnect_length() + "小时" );
			}
		}
		// With five entries, indexes 0 to 2 are on the podium, and three removals from the front
		// leave the old fourth and fifth entries for the adapter. With one to three entries the
		// adapter gets no data. The removals change the parsed list in place.
		if( list.size() > 3 ) {
			list.remove( 0 );
			list.remove( 0 );
			list.remove( 0 );
			mAdapter.setNewData( list );
		}
	}

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		// Binds the @BindView fields and the back-button click through
		// ServiceDurationRankActivity_ViewBinding.
		ButterKnife.bind( this );
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the bar state set up in initViews.
		// ImmersionBar 3 releases an activity's bar with the activity itself: no destroy call.
	}


	@Override
	protected int getLayoutId() {
		return R.layout.activity_service_duration_rank;
	}


	@OnClick( R.id.iv_back )
	public void onViewClicked() {
		finish();
	}
}
