/*
 * Binds each cached news post to a row. The date and title are shown as stored, the description is
 * rendered from HTML, and the image is hidden when the post has no image address.
 */
package com.garnedor.intellinectsschool.intellitestschool.Parent.news.adapter

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garnedor.intellinectsschool.intellitestschool.Parent.news.model.NewsTb
import com.garnedor.intellinectsschool.intellitestschool.R
import com.squareup.picasso.Picasso

/** News posts as rows: featured image, title, date and the post's text. */
class NewsListNewAdapter(private val newsList: ArrayList<NewsTb>, private val context: Context) :
    RecyclerView.Adapter<NewsListNewAdapter.NewsViewHolder>() {

    class NewsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView = itemView.findViewById(R.id.news_image)
        val title: TextView = itemView.findViewById(R.id.news_title)
        val date: TextView = itemView.findViewById(R.id.news_date)
        val description: TextView = itemView.findViewById(R.id.news_description)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        NewsViewHolder(LayoutInflater.from(context).inflate(R.layout.news_list_item, parent, false))

    override fun onBindViewHolder(holder: NewsViewHolder, position: Int) {
        val news = newsList[position]
        holder.title.text = news.title
        holder.date.text = news.date
        // A null description becomes an empty string. Html.fromHtml turns the markup into styled
        // text instead of showing the raw tags.
        holder.description.text = Html.fromHtml(news.description ?: "")
        // Visibility is set in both branches because holders are reused. A row without an image
        // must hide a view that an earlier row made visible.
        if (news.secure_news_url.isNullOrEmpty()) {
            holder.image.visibility = View.GONE
        } else {
            holder.image.visibility = View.VISIBLE
            // Picasso fetches the image in the background and puts it into the ImageView when it
            // arrives.
            Picasso.with(context).load(news.secure_news_url).into(holder.image)
        }
    }

    override fun getItemCount() = newsList.size
}
