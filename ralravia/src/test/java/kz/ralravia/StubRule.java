package kz.ralravia;

import org.junit.rules.ExternalResource;

import stubs.StubServer;

/** The stub server for a test class, news.stub pointed at it (a JUnit class rule). */
final class StubRule extends ExternalResource {

    private StubServer stub;

    @Override
    protected void before() throws Exception {
        stub = JobSupport.startStub();
    }

    String baseUrl() {
        return stub.baseUrl();
    }

    @Override
    protected void after() {
        JobSupport.stopStub(stub);
    }
}
