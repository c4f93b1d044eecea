# Stand-in server: area 5.4, discover, avatars, nicknames, quotes. The discover tiles and the lists
# they lead to (on data.example), Adesk avatars, random sentences (vvhan, djt), the good-morning
# categories and their picture lists, the special topics and their pictures.
import json

from common import (IMAGE_HOSTS, STUBS, WORDS, catalogue, img, json_reply, num, page, rng, route, text_reply,
                    uid, url)

DATA = "data.example"
IMAGE_HOSTS.update({"p0.ssl.qhimgs1.com", "img6.dl.ltimg.net", "pic.qqtn.com", "img.72qq.com",
                    "img.touxiangwu.com", "apps.bdimg.com", "www.3fantizi.com"})

# Discover tiles: title and what its videoUrl leads to (MnSpFragment routes by title and videoUrl).
TILES = [("个性网名", "wm"), ("个性说说", "wm"), ("个性头像", "x"), ("透明壁纸", "x"), ("APK提取器", "x"),
         ("个性图片", "gxtx"), ("个性表情", "gxtx"), ("情侣头像", "gxtx"), ("精美壁纸", "gxtx"),
         ("风景", ""), ("猫咪", ""), ("动漫", "")]


def tile_target(title, kind):
    if kind in ("wm", "gxtx"):
        return url(DATA, "/%s/%s.json" % (kind, title))
    return kind


def collection(rows):
    """The LingshengModle1 shape: rows of (title, pictureUrl, videoUrl)."""
    return json_reply({"status": 1, "msg": "ok", "result": {"flag": 1, "aa": [
        {"title": t, "description": " ", "pictureUrl": p, "videoUrl": v} for t, p, v in rows]}})


@route(["data.sample-host.example", "api.example"], r"/mnfragment_home\.txt")
def discover_tiles(req):
    return collection([(t, img("t", uid(req.host, t)), tile_target(t, k)) for t, k in TILES])


@route(DATA, r"/wm/([^/]+)\.json")
def nickname_collections(req, name):
    # WangMingActivity: rows whose videoUrl is a text file, one nickname or saying per line.
    items = catalogue(DATA, "wm-" + name, 16)
    return collection([(it["title"] + name[-2:], img("wm", it["id"]),
                                  url(DATA, "/wm/%s/%d.txt" % (name, it["n"]))) for it in items])


@route(DATA, r"/wm/([^/]+)/(\d+)\.txt")
def nickname_lines(req, name, n):
    r = rng(DATA, name, n)
    if "说说" in name:
        lines = ["%s的%s，%s也会%s。" % (r.choice(WORDS), r.choice(["日子", "心情", "晚风", "时光"]),
                                    r.choice(WORDS), r.choice(["温柔", "发光", "想你", "变好"])) for _ in range(30)]
    else:
        lines = [r.choice(WORDS) + r.choice(["少年", "姑娘", "旅人", "小鹿", "先生", "味道"]) for _ in range(30)]
    return text_reply("\n".join(lines) + "\n")


@route(DATA, r"/gxtx/([^/]+)\.json")
def picture_collections(req, name):
    # GxtxDeteailActivity: rows whose videoUrl is a picture list for MeiNvDetailActivity ("MNKEY").
    items = catalogue(DATA, "gxtx-" + name, 16)
    return collection([(it["title"] + name[-2:], img("gx", it["id"]),
                                  url(DATA, "/pics/%s-%d.txt" % (name, it["n"]))) for it in items])


def picture_list(host, key, size=None):
    """Plain text, one image URL per line."""
    r = rng(host, key)
    lines = [img("pic", uid(host, key, n)) for n in range(size or r.randint(18, 40))]
    return text_reply("\n".join(lines) + "\n")


@route(DATA, r"/pics/(.+)\.txt")
def pictures(req, key):
    return picture_list(req.host, key)


# The avatar categories are the app's own (its tx.txt); any other cid gets the empty list.
TX = json.loads((STUBS.parent / "src/main/assets/tx.txt").read_text(encoding="utf-8"))
AVATAR_CIDS = [c["id"] for c in TX["res"]["category"]]


@route("service.picasso.adesk.com", r"/v1/avatar/avatar")
def avatars(req):
    cid = req.q.get("cid", "")
    items = page(catalogue(req.host, "avatar-" + cid, 200), num(req.q, "skip"), num(req.q, "limit", 30)) if cid in AVATAR_CIDS else []
    return json_reply({"res": {"avatar": [{"id": it["id"], "thumb": img("av", it["id"])} for it in items]}})


# Random sentences: the n-th request to a path gets sentence n of its own seeded list.
SENTENCES = {
    "/api/text/love": "我喜欢{0}，也喜欢{1}，但最喜欢的是你。",
    "/api/text/joke": "朋友问我{0}和{1}哪个好，我说先吃饭再说。",
    "/api/ian/rand": "{0}落在{1}里，日子就慢了下来。",
    "/api/text/sexy": "你是{0}，我是{1}，我们刚好凑成一整天。",
    "djt": "别怕{0}，反正{1}也不会在意你。",
}
COUNTS = {}


def sentence(key):
    n = COUNTS[key] = COUNTS.get(key, -1) + 1
    r = rng(key, n % 50)
    return SENTENCES[key].format(r.choice(WORDS), r.choice(WORDS))


@route("api.vvhan.com", r"(/api/text/love|/api/text/joke|/api/ian/rand|/api/text/sexy)")
def vvhan(req, path):
    return text_reply(sentence(path))


@route("djt.sygjx.com", r"/")
def poison_soup(req):
    return json_reply({"content": sentence("djt")})


ZAOAN = "files.example"
ZAOAN_CATS = ["早安", "午安", "晚安", "周一好", "周末愉快", "生日快乐", "节日祝福", "问候朋友", "早安心语",
              "晚安心语", "励志", "春夏秋冬"]


@route(ZAOAN, r"/myrings/zaoan/早安分类\.txt")
def zaoan_categories(req):
    return json_reply({"result": {"aa": [
        {"title": t, "description": img("zaoan", uid(ZAOAN, t)), "pictureUrl": url(ZAOAN, "/myrings/zaoan/%s.txt" % t)}
        for t in ZAOAN_CATS]}})


@route(ZAOAN, r"/myrings/zaoan/(.+)\.txt")
def zaoan_pictures(req, name):
    # ZaoanDetailActivity: one picture URL per line, like the "MNKEY" lists.
    return picture_list(req.host, "zaoan-" + name)


# The special topics (ZhuanTiActivity, and MnSpFragment's dead strip) and one topic's pictures
# (ZhuanTiDetailActivity), both in the BizhiZhuantiModel shape body[] {id, title, pic}.
@route("api.bizhi.51app.cn", r"/w/specialList//?(\d+)\.do")
def special_list(req, p):
    items = page(catalogue(req.host, "special", 100), (max(int(p), 1) - 1) * 20, 20)
    return json_reply({"body": [{"id": 1000 + it["n"], "title": it["title"], "pic": img("zt", it["id"])}
                                for it in items]})


@route("api.bizhi.51app.cn", r"/w/special/(\d+)\.do")
def special_pictures(req, sid):
    items = catalogue(req.host, "special-" + sid, 24) if 1000 <= int(sid) < 1100 else []
    return json_reply({"body": [{"id": it["n"], "title": it["title"], "pic": img("ztpic", it["id"])} for it in items]})
