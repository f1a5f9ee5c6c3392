package ru.solterio.ralravia.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import kz.ralravia.R

// The release's start. Written from its callers, with only the members that the compiled files use
// (MusicService reads `instance`); the rest joins as its callers compile (see solterio/README.md).
class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        instance = this
        setContentView(R.layout.activity_main)
    }

    companion object {
        lateinit var instance: MainActivity
    }
}
