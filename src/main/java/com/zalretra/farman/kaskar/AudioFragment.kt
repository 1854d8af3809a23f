/*
 * Shows the fixed audio catalogue from Constant in a three-column grid and opens AudioPlayer for
 * the tapped entry. The fragment registers itself as the adapter's click listener. OnItemClick
 * indexes into the same list object the adapter was built from, so a click position maps to the
 * entry drawn in that cell.
 */
package com.zalretra.farman.kaskar

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

class AudioFragment : Fragment(), AudioAdapter.OnExitItemClickListener {
    private var adapter: AudioAdapter? = null
    internal lateinit var list: List<AudioDetails>
    private var recyclerView: RecyclerView? = null
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.fragment, container, false)

        recyclerView = view.findViewById(R.id.recycler_view)

        // Constant's getter builds a new list on every read, so the list is read once here and
        // this one reference is shared with the adapter and with the click handling.
        list = Constant.fragmentOneData

        adapter = AudioAdapter(list)

        recyclerView!!.layoutManager = GridLayoutManager(activity, 3)
        recyclerView!!.itemAnimator = DefaultItemAnimator()
        recyclerView!!.adapter = adapter

        adapter!!.setOnExitItemClickListener(this)

        return view
    }

    override fun OnItemClick(view: View, position: Int) {

        // The position comes from the holder's adapterPosition, and url may be null because
        // AudioDetails allows it.
        val url = list[position].url



        val intent = Intent(activity, AudioPlayer::class.java)
        // The URL is passed under the key "temp" exactly as stored, so it keeps its
        // percent-encoding.
        intent.putExtra("temp", url)
        startActivity(intent)
    }

}
