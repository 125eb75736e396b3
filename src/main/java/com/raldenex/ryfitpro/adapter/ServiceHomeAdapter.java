/*
 * Shows service products as list rows with a photo, a product name, the original price behind a ￥
 * prefix and the discounted price as received. getView inflates a row only when none is given for
 * reuse and keeps its four views in a ViewHolder tagged on the row.
 */
package com.raldenex.ryfitpro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldenex.chronocloudprojectlibs.http.ImagesLoader;
import com.raldenex.ryfitpro.R;
import com.raldenex.ryfitpro.dto.rsp.SquerySupplyInfoRsp;

import java.util.List;

public class ServiceHomeAdapter extends BaseAdapter{

	private Context mContext;
	private List<SquerySupplyInfoRsp.DataListEntity> dataList;
	private LayoutInflater mInflater;
	/**
	 * Created once per inflated row and stored as its tag, so reused rows skip the view lookups.
	 */
	private class ViewHolder{
		ImageView iv;//图片
		TextView tvTitle;//服务名称
		TextView tvOriginal;//原价
		TextView tvFavorable;//优惠价
	}
	
	public ServiceHomeAdapter(Context mContext,List<SquerySupplyInfoRsp.DataListEntity> dataList){
		this.mContext = mContext;
		this.dataList = dataList;
		mInflater = LayoutInflater.from(this.mContext);
	}
	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh ;
		if (convertView ==null) {
			vh = new ViewHolder();
			// Rows are built from the itme_service_num layout with no parent, and their views are
			// looked up only on this path.
			convertView = mInflater.inflate(R.layout.itme_service_num, null);
			vh.iv = (ImageView)convertView.findViewById(R.id.iv_servicehomepager_item_img);
			vh.tvTitle = (TextView)convertView.findViewById(R.id.tv_servicehomepager_item_title);
			vh.tvOriginal = (TextView)convertView.findViewById(R.id.tv_servicehomepager_item_original);
			vh.tvFavorable = (TextView)convertView.findViewById(R.id.tv_servicehomepager_item_favorable);
			convertView.setTag(vh);
		}else {
			vh = (ViewHolder)convertView.getTag();
		}
		SquerySupplyInfoRsp.DataListEntity daEntity = dataList.get(position);
		//赋值
		vh.tvTitle.setText(daEntity.getProductName());
		ImagesLoader.getInstance().loadImages(vh.iv,daEntity.getProductPhotoPath() ,R.drawable.ic_launcher);
		// String concatenation turns a null amount into "￥null".
		vh.tvOriginal.setText("￥"+daEntity.getAmount());
		vh.tvFavorable.setText(daEntity.getDiscountAmt());
		
		// The reused or newly inflated view is returned with all four fields set for this
		// position.
		return convertView;
	}

}
