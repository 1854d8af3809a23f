/*
 * Binds a possibly null list of AudioDetails to grid rows inflated from single_row, each showing
 * the entry's name and, through Picasso, the image whose resource id is stored in the entry's id.
 * Each holder sends row taps to onExitItemClickListener along with the tapped view and its adapter
 * position. Taps are dropped until a listener is set with setOnExitItemClickListener, and a null
 * list shows zero rows.
 */
package com.zalretra.farman.kaskar

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.squareup.picasso.Picasso

class AudioAdapter(private val list: List<AudioDetails>?) : RecyclerView.Adapter<AudioAdapter.MyViewHolder>() {


    internal var onExitItemClickListener: AudioAdapter.OnExitItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.single_row, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // The !! cannot fail here, because binding only happens for positions below getItemCount,
        // which is 0 when list is null.
        holder.textView.text = list!![position].name

        // fit() scales the image to the ImageView's measured size, so the image loads only after
        // layout.
        Picasso.with(holder.image.context).load(list[position].id).fit()
                .into(holder.image)
    }

    override fun getItemCount(): Int {
        return list?.size ?: 0
    }


    fun setOnExitItemClickListener(onExitItemClickListener: AudioAdapter.OnExitItemClickListener) {
        this.onExitItemClickListener = onExitItemClickListener
    }


    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {


        internal var image: ImageView = itemView.findViewById(R.id.image)
        internal var textView: TextView = itemView.findViewById(R.id.textview)


        init {
            // This is registered once per holder, so a recycled row keeps the same listener and
            // reads its position fresh on each click.
            itemView.setOnClickListener(this)
        }

        override fun onClick(view: View) {
            if (onExitItemClickListener != null) {
                onExitItemClickListener!!.OnItemClick(view, adapterPosition)
            }
        }
    }


    interface OnExitItemClickListener {
        fun OnItemClick(view: View, position: Int)
    }
}
