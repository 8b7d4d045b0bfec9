/*
 * On each response event, builds a report from the stored response, null and the configuration's
 * report targets, then sends it. The configuration is cast once, in the constructor.
 */
package app.ads.core;

public final class ResultDispatcher implements ResponseEventListener {

    public final AdResponse dataSource;
    public final ReportSender sink;
    public final ReportBuilder mapper;
    public final AdConfiguration clientInfo;

    public ResultDispatcher(AdResponse dataSource, ReportSender sink, ReportBuilder mapper) {
        this.dataSource = dataSource;
        this.sink = sink;
        this.mapper = mapper;
        this.clientInfo = (AdConfiguration) dataSource.data.configuration;
    }

    @Override
    public final void onResponseEvent(ResponseEvent event) {
        sink.send(mapper.build(dataSource, null, clientInfo.reportTargets));
    }
}
