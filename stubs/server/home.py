# Stand-in server: area 5.2, home and wallpaper screens. Adesk vertical wallpapers and categories,
# the app's own category files on data.example, 360 category wallpapers and Meizu theme collections.
from common import (IMAGE_HOSTS, catalogue, img, json_reply, num, page, rng, route, uid)

ADESK = "service.picasso.adesk.com"
W360 = "wallpaper.apc.360.cn"
MEIZU = "api-theme.meizu.com"
IMAGE_HOSTS.update({"c3.res.meizu.com", "c5.res.meizu.com", "c6.res.meizu.com",
                    "p1.ssl.qhimgs1.com", "p2.ssl.qhimgs1.com", "p3.ssl.qhimgs1.com", "p5.ssl.qhimgs1.com",
                    "f11.baidu.com", "hbimg.huabanimg.com", "pica.zhimg.com", "c-ssl.duitang.com",
                    "picnew7.photophoto.cn", "www.leawo.cn", "www.toopic.cn", "p5.itc.cn"})

VERTICAL_CATS = ["风景", "美女", "动漫", "萌宠", "游戏", "明星", "汽车", "文字", "简约", "城市", "花卉", "星空"]
# 360 landscape categories: title and 360 category id.
LANDSCAPE_CATS = [("美女", 6), ("风景", 9), ("视觉创意", 10), ("明星影视", 11), ("汽车", 12), ("萌宠动物", 14),
                  ("小清新", 15), ("体育", 16), ("军事", 22), ("情感", 30), ("文字", 35)]


def vertical_reply(req, cat, size=600):
    items = page(catalogue(req.host, cat, size), num(req.q, "skip"), num(req.q, "limit", 30))
    return json_reply({"res": {"vertical": [{"thumb": img("v", it["id"], "_t"), "wp": img("v", it["id"])}
                                            for it in items]}})


@route(ADESK, r"/v1/vertical/vertical")
def newest(req):
    return vertical_reply(req, "vertical")


@route(ADESK, r"/v1/vertical/category/([^/]+)/vertical")
def category_wallpapers(req, cid):
    # Only the ids vertical_categories hands out; any other gets the empty list.
    return vertical_reply(req, "category-" + cid, 600 if cid in [uid("vcat", name) for name in VERTICAL_CATS] else 0)


@route([ADESK], r"/v1/vertical/category")
@route(["data.example"], r"/tpdsbizhifenlei\.txt")
def vertical_categories(req):
    return json_reply({"res": {"category": [
        {"id": uid("vcat", name), "name": name, "cover": img("cat", uid(req.host, "vcat", name))}
        for name in VERTICAL_CATS]}})


@route("data.example", r"/hengpingbizhi/tpdqhpbizhi\.txt")
def landscape_categories(req):
    return json_reply({"status": 1, "msg": "ok", "result": {"flag": 1, "aa": [
        {"title": title, "description": str(cid), "pictureUrl": img("hp", uid(req.host, "hp", cid)), "videoUrl": ""}
        for title, cid in LANDSCAPE_CATS]}})


@route(W360, r"/index\.php", a="getAppsByCategory")
def category_360(req):
    cid = req.q.get("cid", "")
    items = catalogue(req.host, "cid-" + cid, 250) if cid in [str(c) for _, c in LANDSCAPE_CATS] else []
    items = page(items, num(req.q, "start"), num(req.q, "count", 99))
    return json_reply({"data": [{"url": img("360", it["id"])} for it in items]})


def special_ids():
    """The Meizu theme collections: the four home banner ids first, then generated ones."""
    r = rng(MEIZU, "specials")
    return [3303, 3548, 3345, 3420] + r.sample(range(3000, 4000), 86)


@route(MEIZU, r"/wallpapers/public/v4\.1/special/layout")
def special_layout(req):
    ids = page(special_ids(), num(req.q, "start"), num(req.q, "max", 30))
    blocks = []
    for i in ids:
        name = catalogue(MEIZU, "special-%d" % i, 1)[0]["title"] + "专题"
        blocks.append({"data": [{"id": i, "name": name, "img_url": img("mzt", uid(MEIZU, i))}]})
    return json_reply({"value": {"blocks": blocks}})


@route(MEIZU, r"/wallpapers/public/special/detail/([^/]+)")
def special_detail(req, sid):
    if sid not in [str(i) for i in special_ids()]:
        return json_reply({"value": None})   # the app's own path: white header, empty grid
    key = uid(MEIZU, "detail", sid)
    r = rng(MEIZU, "detail", sid)
    bg = "#%02X%02X%02X" % (r.randrange(256), r.randrange(256), r.randrange(256))
    dark = sum(int(bg[k:k + 2], 16) for k in (1, 3, 5)) < 384
    walls = [{"small_pap_address": img("mzt", key + "-%d" % n, "_s"), "big_pap_address": img("mzt", key + "-%d" % n)}
             for n in range(r.randint(12, 30))]
    return json_reply({"value": {
        "detail": {"id": sid, "name": catalogue(MEIZU, "special-" + sid, 1)[0]["title"] + "专题",
                   "banner": img("mzt", key, "_banner"),
                   "colors": {"bg_color": bg, "text_color": "#FFFFFF" if dark else "#000000"}},
        "wallpapers": walls}})
