// Stand-in for NoHttp's DownloadRequest (com.yanzhenjie.nohttp, not served): a request whose body is
// saved to fileFolder/fileName.
package com.yanzhenjie.nohttp.download;

import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;

public class DownloadRequest extends Request<Void> {

    final String fileFolder;
    final String fileName;
    final boolean isRange;
    final boolean isDeleteOld;

    public DownloadRequest(String url, RequestMethod method, String fileFolder, String fileName,
                           boolean isRange, boolean isDeleteOld) {
        super(url, method);
        this.fileFolder = fileFolder;
        this.fileName = fileName;
        this.isRange = isRange;
        this.isDeleteOld = isDeleteOld;
    }

    @Override
    protected Void parse(byte[] body) {
        return null;
    }
}
