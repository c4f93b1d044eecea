# Stand-in server: area 5.7, person and settings. The privacy page on policy.example (one line saying it
# is the stand-in's page) and the pages PersonFragment hands to a WebView or the browser.
from common import WEB_HOSTS, route, text_reply

WEB_HOSTS.update(dict.fromkeys(["www.wjx.cn", "beian.miit.gov.cn", "policy.example", "play.google.com",
                                "app.mi.com", "sj.qq.com", "graph.baidu.com"]))


@route("policy.example", r"/privacy\.txt")
def privacy(req):
    return text_reply("这是本地替身服务器为 %s%s 提供的页面。\n" % (req.host, req.path))
