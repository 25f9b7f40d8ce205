/*
 * Binds each FeatureData to a row_menu tile, loading the remote icon with Picasso and falling back
 * to the app logo. The adapter keeps the click listener and reads it on each tap, so the listener
 * may be set after the tiles are bound.
 */
package om.garnedor.intellinectsschool.ischool.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.garnedor.intellinectsschool.intellitestschool.R
import com.garnedor.intellinectsschool.intellitestschool.home.dash.models.FeatureData
import com.squareup.picasso.Picasso

import java.util.ArrayList

/**
 * The home grid: one tile a feature, its icon and name. A tap hands the feature to the listener
 * set with setOnItemClick.
 */
class Menu_Adapter(val context: Context, var menuList: ArrayList<FeatureData>) :
    RecyclerView.Adapter<Menu_Adapter.MyItemViewHolder>() {

    /**
     * Null until setOnItemClick runs; taps made before then do nothing.
     */
    private var onItemClick: ((FeatureData) -> Unit)? = null

    fun setOnItemClick(listener: (FeatureData) -> Unit) {
        onItemClick = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyItemViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.row_menu, parent, false)
        return MyItemViewHolder(itemView)
    }

    /**
     * menuList is a var and can be replaced, but replacing it does not notify the adapter by
     * itself.
     */
    override fun getItemCount(): Int = menuList.size

    override fun onBindViewHolder(holder: MyItemViewHolder, position: Int) {
        val feature = menuList[position]
        holder.itemView.findViewById<TextView>(R.id.tvMenuName).text = feature.serviceName
        val icon = holder.itemView.findViewById<ImageView>(R.id.ivMenuIcon)
        if (feature.android_icon.isNullOrEmpty()) {
            icon.setImageResource(R.drawable.ic_logo)
        } else {
            // The logo also shows when the URL fails to load.
            Picasso.with(context).load(feature.android_icon).error(R.drawable.ic_logo).into(icon)
        }
        // Captures the feature bound at this position, so a recycled view reports the item it
        // currently shows.
        holder.itemView.setOnClickListener { onItemClick?.invoke(feature) }
    }

    class MyItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
