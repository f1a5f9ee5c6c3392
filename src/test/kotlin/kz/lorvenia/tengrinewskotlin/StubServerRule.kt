package kz.lorvenia.tengrinewskotlin

import org.junit.rules.ExternalResource
import stubs.StubServer

/** Starts the stub server for a test class and points the app at it with the `news.stub` setting. */
class StubServerRule : ExternalResource() {
    lateinit var server: StubServer

    override fun before() {
        server = StubServer.start(0)
        System.setProperty("news.stub", server.baseUrl())
    }

    override fun after() {
        System.clearProperty("news.stub")
        server.stop()
    }
}
