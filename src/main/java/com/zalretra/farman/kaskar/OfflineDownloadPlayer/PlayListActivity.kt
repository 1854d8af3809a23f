package com.zalretra.farman.kaskar.OfflineDownloadPlayer

import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.support.v7.app.AppCompatActivity
import android.widget.ArrayAdapter
import android.widget.ListView

import com.zalretra.farman.kaskar.AudioPlayer
import com.zalretra.farman.kaskar.R

/**
 * The saved audio: the .mp3 files in the Download folder, by name. A tap plays the file's path in
 * AudioPlayer, which reads it under "temp" as it reads a url.
 */
class PlayListActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_playlist)

        val files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                .listFiles { file -> file.name.endsWith(".mp3") }.orEmpty().sortedBy { it.name }
        val list = findViewById<ListView>(R.id.list)
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, files.map { it.name })
        list.setOnItemClickListener { _, _, position, _ ->
            startActivity(Intent(this, AudioPlayer::class.java).putExtra("temp", files[position].absolutePath))
        }
    }
}
