/*
 * Shows the product lines of one order in a RecyclerView. Each row shows the product name, the
 * quantity, and the unit and total prices prefixed with "DKK ". An image and its caption appear
 * only when the product has an image address; the image is loaded with Picasso. Tapping the image
 * opens ViewImageActivity with that address. No custom font is applied, and the row count follows
 * the list's size.
 */
package com.mimedex.konditorbager.Adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimedex.konditorbager.Activity.ViewImageActivity;
import com.mimedex.konditorbager.Model.OrderDetailsModel;
import com.mimedex.konditorbager.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class WebOrderDetailsAdapter extends RecyclerView.Adapter<WebOrderDetailsAdapter.DataObjectHolder> {

    private String header;
    private List<OrderDetailsModel.ProductDetail> productDetail;
    private Context mContext;


    public class DataObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView productName;
        TextView productUnits;
        TextView prodUnitPrice;
        TextView prodTotalPrice;
        ImageView productImage;
        TextView billedeText;
        LinearLayout linearOrder;

        public DataObjectHolder(View itemView) {
            super(itemView);
            productName = (TextView) itemView.findViewById(R.id.product_name);
            productUnits = (TextView) itemView.findViewById(R.id.product_units);
            prodUnitPrice = (TextView) itemView.findViewById(R.id.product_unit_price);
            prodTotalPrice = (TextView) itemView.findViewById(R.id.product_total_price);
            productImage = (ImageView) itemView.findViewById(R.id.product_image);
            billedeText = (TextView)itemView.findViewById(R.id.billede_text);

            // Only the product image is clickable; the row container is not.
            productImage.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The current adapter position selects the product whose image was tapped.
            int position = getAdapterPosition();
            OrderDetailsModel.ProductDetail temp = productDetail.get(position);
            // The view is compared by reference, because productImage is the only view given this
            // listener.
            if (view == productImage) {
                Intent intent=new Intent(mContext, ViewImageActivity.class);
                // ViewImageActivity receives the same image address that Picasso loads in binding.
                intent.putExtra("image", temp.getProductImage());
                mContext.startActivity(intent);
            }
        }
    }

    public WebOrderDetailsAdapter(Context context, List<OrderDetailsModel.ProductDetail> productDetail){
        mContext = context;
        this.productDetail = productDetail;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.web_product_detail_adapter, parent, false);

        DataObjectHolder dataObjectHolder = new DataObjectHolder(view);
        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {
        OrderDetailsModel.ProductDetail temp = productDetail.get(position);
        holder.productName.setText(temp.getProductName());
        holder.productUnits.setText(temp.getProductQuantity());
        holder.prodUnitPrice.setText("DKK " + temp.getProductPrice());
        holder.prodTotalPrice.setText("DKK " + temp.getProductTotalPrice());
        // An empty image value hides both the image and its caption; equalsIgnoreCase against ""
        // matches only an empty string.
        if(temp.getProductImage().equalsIgnoreCase("")){
            holder.productImage.setVisibility(View.GONE);
            holder.billedeText.setVisibility(View.GONE);
        }else {
            // Both branches set visibility explicitly, so a rebound holder never keeps the state
            // from an earlier bind.
            holder.productImage.setVisibility(View.VISIBLE);
            holder.billedeText.setVisibility(View.VISIBLE);
            // Picasso fetches the image asynchronously and places it in the ImageView when it has
            // loaded.
            Picasso.with(mContext)
                    .load(temp.getProductImage())
                    .into(holder.productImage);
        }
    }

    @Override
    public int getItemCount() {
        // Uses the list's size, so the list passed to the constructor must not be null.
        return productDetail.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The position doubles as the view type, giving each position its own holder pool.
        return position;
    }
}
