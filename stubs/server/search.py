# Stand-in server: area 5.3, search screens. Hot keywords, the keyword searches of Meizu, Adesk
# (videos, landscape and vertical), 360 wallpapers, 360 images, Duitang, Huaban and the Kugou ring
# pictures and ringtones, and the WebView search tabs.
# Each catalogue is titled with two words of the fixed vocabulary WORDS; a keyword finds the titles
# containing it, so an empty or unknown keyword gets the endpoint's empty shape.
from common import (IMAGE_HOSTS, WEB_HOSTS, WORDS, catalogue, img, json_reply, keyword, num, page,
                    rng, route, web_page)

IMAGE_HOSTS.add("img.hb.aicdn.com")


def matching(host, cat, kw):
    return [it for it in catalogue(host, cat, 7200) if kw in it["title"]] if kw else []


def found(req, param, cat, start, count):
    """The page of catalogue items matching the keyword in query parameter param."""
    return page(matching(req.host, cat, keyword(req.q, param)), start, count)


@route("service.picasso.adesk.com", r"/v1/push/keyword")
def hot_keywords(req):
    # Batch p ("换一批" sends first=1, 2, 3, ...): 12 words drawn with a seed of p.
    batch = rng(req.host, "keywords", num(req.q, "first", 1)).sample(WORDS, 12)
    return json_reply({"res": {"keyword": [{"items": batch}]}})


@route("api-theme.meizu.com", r"/wallpapers/public/search")
def meizu_search(req):
    items = found(req, "q", "search", num(req.q, "start"), num(req.q, "max", 30))
    return json_reply({"value": {"data": [
        {"id": it["id"], "name": it["title"], "small": img("mz", it["id"], "_s"), "big": img("mz", it["id"])}
        for it in items]}})


@route("service.videowp.adesk.com", r"/v1/search")
def video_search(req):
    # skip is an offset (the app sends "0" before it: 00, 030, 060, ...).
    items = found(req, "key", "video", num(req.q, "skip"), num(req.q, "limit", 30))
    return json_reply({"res": [
        {"id": it["id"], "name": it["title"], "img": img("vid", it["id"]),
         "video": "http://media.example/vid/%s.mp4" % it["id"]} for it in items]})


@route("so.picasso.adesk.com", r"/v1/search/all/resource/(.*)")
def landscape_search(req, kw):
    items = page(matching(req.host, "hp", kw.strip()), num(req.q, "skip"), num(req.q, "limit", 30))
    return json_reply({"res": {"search": [
        {"items": []}, {"items": [{"id": it["id"], "desc": it["title"], "img": img("hp", it["id"])} for it in items]}]}})


@route("so.picasso.adesk.com", r"/v1/search/vertical/resource/(.*)")
def vertical_search(req, kw):
    items = page(matching(req.host, "vertical", kw.strip()), num(req.q, "skip"), num(req.q, "limit", 30))
    return json_reply({"res": {"vertical": [
        {"id": it["id"], "tag": [it["title"]], "thumb": img("v", it["id"], "_t"), "wp": img("v", it["id"])}
        for it in items]}})


@route("wallpaper.apc.360.cn", r"/index\.php", a="search")
def search_360(req):
    items = found(req, "kw", "search", num(req.q, "start"), num(req.q, "count", 99))
    return json_reply({"data": [{"id": it["id"], "tag": it["title"], "url": img("360", it["id"]),
                                 "img_1024_768": img("360", it["id"], "_t")} for it in items]})


@route("image.so.com", r"/j")
def image_search(req):
    items = found(req, "q", "images", num(req.q, "sn"), num(req.q, "pn", 30))
    return json_reply({"list": [{"id": it["id"], "title": it["title"], "img": img("so", it["id"]),
                                 "thumb": img("so", it["id"], "_t")} for it in items]})


@route("www.duitang.com", r"/napi/blog/list/by_search/")
def duitang_search(req):
    # The app sends start=0, 47, 94, ... and no limit.
    items = found(req, "kw", "blogs", num(req.q, "start"), num(req.q, "limit", 47))
    return json_reply({"data": {"object_list": [
        {"id": it["id"], "msg": it["title"], "photo": {"path": img("dt", it["id"]), "width": 600, "height": 800}}
        for it in items]}})


@route("api.huaban.com", r"/search")
def huaban_search(req):
    per = num(req.q, "per_page", 20)
    items = found(req, "q", "pins", (max(num(req.q, "page", 1), 1) - 1) * per, per)
    # Images are then loaded from http://img.hb.aicdn.com/<key>.
    return json_reply({"pins": [{"pin_id": it["n"], "raw_text": it["title"], "file": {"key": it["id"]}}
                                for it in items]})


def kugou_search(req, cat):
    per = num(req.q, "pagesize", 30)
    return page(matching(req.host, cat, keyword(req.q, "keyword")), (max(num(req.q, "page", 1), 1) - 1) * per, per)


@route("api.ring.kugou.com", r"/ring/search/v1/image")
def ring_pictures(req):
    return json_reply({"status": 1, "response": {"list": [
        {"id": it["id"], "name": it["title"], "url": img("ringpic", it["id"])} for it in kugou_search(req, "image")]}})


@route("api.ring.kugou.com", r"/ring/search/v1/ring")
def ring_search(req):
    return json_reply({"status": 1, "response": {"list": [
        {"id": it["id"], "name": it["title"] + "铃声", "url": "http://media.example/rings/%s.mp3" % it["id"],
         "duration": "00:%02d" % rng("ring", it["id"]).randint(15, 59)} for it in kugou_search(req, "ring")]}})


# WebView search tabs: a page with images for the keyword (a long-press hands an image on).
WEB_SEARCH = {"pic.sogou.com": "keyword", "m.baidu.com": "word", "m.huaban.com": "q",
              "m.toutiao.com": "keyword", "cn.bing.com": "q", "weixin.sogou.com": "query"}


def web_search(req):
    items = page(matching(req.host, "web", keyword(req.q, WEB_SEARCH[req.host])), 0, 6)
    return web_page(req, [img("web", it["id"]) for it in items])


WEB_HOSTS.update(dict.fromkeys(WEB_SEARCH, web_search))
