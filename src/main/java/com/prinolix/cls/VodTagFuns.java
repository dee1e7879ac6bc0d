/*
 * Builds and sends the three video-on-demand requests: tags, a paged item list and one item's
 * details. Each method assembles the same JSON shape: the FilterState's method string, a params
 * map of account and device fields read from UsrInfo plus request-specific fields, and a system
 * map whose sign and time come from CYUtil.genVS(method). It serialises that map with Gson and
 * passes it to OKHttpUtils.getJsonUrlStr. The server's reply is returned as a raw string, with no
 * parsing here.
 */
package com.prinolix.cls;

import com.google.gson.Gson;
import com.linklib.data.OrderbyItem;
import com.linklib.data.UsrInfo;
import com.linklib.utils.CYUtil;
import com.linklib.utils.HostUtil;
import com.linklib.utils.OKHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.vod.FilterState;

public class VodTagFuns
{
    private final static String TAG = "VodTagFuns";
    /**
     * 请求点播标签，返回服务器的原始数据
     */
    public static String getTagsRawDatas(FilterState filterState)
    {
        UsrInfo usrI = UsrInfo.Ins();
        String method = filterState.query;

        Map<String, Object> allDatas = new HashMap<>();
        allDatas.put("method", method);

        Map<String, Object> params = new HashMap<>();
        params.put("client_id", usrI.getInfo("SER_ID"));
        params.put("password", usrI.getInfo("SER_PS"));
        params.put("device_id", usrI.getInfo("REG_ID"));
        params.put("hardware", usrI.getInfo("APP_HARDWARE"));
        params.put("sn", usrI.getInfo("REG_SN"));
        params.put("token", usrI.getInfo("SER_TOKEN"));
        allDatas.put("params", params);

        // genVS is called with the same method string placed at the top level; index 0 becomes
        // sign and index 1 becomes time, so the array must have at least two entries.
        String[] vs = CYUtil.genVS(method);

        Map<String, Object> systems = new HashMap<>();
        systems.put("from", usrI.getAppID());
        systems.put("sign", vs[0]);
        systems.put("time", vs[1]);
        // The version is fixed to V1 in all three requests.
        systems.put("version", "V1");

        allDatas.put("system", systems);

        Gson gson = new Gson();
        String allDatasStr = gson.toJson(allDatas);

        String vodApiPath = usrI.getVodApiPath();
        // The URL joins the host currently chosen by HostUtil, the VOD API path from UsrInfo and
        // the endpoint name; each call re-reads both, so a host change applies to the next
        // request.
        String urlStr = HostUtil.Ins().getCurDataHost() + vodApiPath + "/api/getVodTags";

        OKHttpUtils ins = OKHttpUtils.getIns();
        return ins.getJsonUrlStr(urlStr, allDatasStr);
    }
    /**
     * 请求点播列表，返回服务器的原始数据
     */
    public static String getListRawDatas(FilterState filterState)
    {
        int pageNo = filterState.pageState;
        int pageSize = filterState.pageSize;
        String method = filterState.query;

        UsrInfo usrI = UsrInfo.Ins();

        Map<String, Object> allDatas = new HashMap<>();
        allDatas.put("method", method);

        Map<String, Object> params = new HashMap<>();
        params.put("client_id", usrI.getInfo("SER_ID"));
        params.put("password", usrI.getInfo("SER_PS"));
        params.put("device_id", usrI.getInfo("REG_ID"));
        params.put("hardware", usrI.getInfo("APP_HARDWARE"));
        params.put("sn", usrI.getInfo("REG_SN"));
        params.put("token", usrI.getInfo("SER_TOKEN"));

        // pageSize is sent under the key number, and page under page.
        params.put("number", pageSize);
        params.put("page", pageNo);

        // tagIds, conditionsOr and conditions are passed through unchanged, leaving Gson to
        // serialise whatever structure FilterState holds.
        params.put("tag_ids", filterState.tagIds);//标签
        params.put("conditions_or", filterState.conditionsOr);//or过滤
        params.put("conditions", filterState.conditions);//and过滤
        StringBuilder sb = new StringBuilder();
        ArrayList<OrderbyItem> orderbys = filterState.orders;//排序
        // A null orderbys list is treated as empty, so orderby becomes an empty string rather than
        // causing a NullPointerException.
        int itemCount = (orderbys == null)?  0 : orderbys.size();

        if( itemCount > 0 )
        {
            OrderbyItem a = orderbys.get(0);
            sb.append(a.getField());
            sb.append(" ");
            sb.append(a.getOrder());
        }
        // Items are joined as field, space, order with commas between: [(name, asc), (time, desc)]
        // gives "name asc,time desc"; the loop starts at 1 because the first item was written
        // without a leading comma.
        for( int i = 1; i < itemCount; ++i )
        {
            OrderbyItem a = orderbys.get(i);
            sb.append(",");
            sb.append(a.getField());
            sb.append(" ");
            sb.append(a.getOrder());
        }

        params.put("orderby", sb.toString());

        allDatas.put("params", params);

        String[] vs = CYUtil.genVS(method);

        Map<String, Object> systems = new HashMap<>();
        systems.put("from", usrI.getAppID());
        systems.put("sign", vs[0]);
        systems.put("time", vs[1]);
        systems.put("version", "V1");

        allDatas.put("system", systems);

        Gson gson = new Gson();
        String allDatasStr = gson.toJson(allDatas);

        String vodApiPath = usrI.getVodApiPath();
        String urlStr = HostUtil.Ins().getCurDataHost() + vodApiPath + "/api/listVodItem";

        OKHttpUtils ins = OKHttpUtils.getIns();
        return ins.getJsonUrlStr(urlStr, allDatasStr);
    }
    /**
     * 请求点播详情，返回服务器的原始数据
     */
    public static String getVideosRawDatas(FilterState filterState, String item_uuid)
    {
        String method = filterState.query;

        UsrInfo usrI = UsrInfo.Ins();


        Map<String, Object> allDatas = new HashMap<>();
        allDatas.put("method", method);

        Map<String, Object> params = new HashMap<>();
        params.put("client_id", usrI.getInfo("SER_ID"));
        params.put("password", usrI.getInfo("SER_PS"));
        params.put("device_id", usrI.getInfo("REG_ID"));
        params.put("hardware", usrI.getInfo("APP_HARDWARE"));
        params.put("sn", usrI.getInfo("REG_SN"));
        params.put("token", usrI.getInfo("SER_TOKEN"));

        // Only item_uuid distinguishes this body from the tag request; the endpoint is
        // getVodItemDetails.
        params.put("item_uuid", item_uuid);

        allDatas.put("params", params);

        String[] vs = CYUtil.genVS(method);

        Map<String, Object> systems = new HashMap<>();
        systems.put("from", usrI.getAppID());
        systems.put("sign", vs[0]);
        systems.put("time", vs[1]);
        systems.put("version", "V1");

        allDatas.put("system", systems);

        Gson gson = new Gson();
        String allDatasStr = gson.toJson(allDatas);

        String vodApiPath = usrI.getVodApiPath();
        String urlStr = HostUtil.Ins().getCurDataHost() + vodApiPath + "/api/getVodItemDetails";

        OKHttpUtils ins = OKHttpUtils.getIns();
        return ins.getJsonUrlStr(urlStr, allDatasStr);
    }


}
