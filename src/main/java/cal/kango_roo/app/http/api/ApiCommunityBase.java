/*
 * Base for community-server calls: it only passes isAaid false to the ApiBase constructor, which
 * selects the community URL.
 */
package cal.kango_roo.app.http.api;

import cal.kango_roo.app.http.model.MyResponse;

/**
 * コミュニティサーバー向けAPIの基底クラス
 *
 */
public abstract class ApiCommunityBase<T extends MyResponse> extends ApiBase {

    public ApiCommunityBase(String url, OnFinished listener) {
        super(url, listener, false);
    }

}
