# Stand-in server: area 5.7, person and settings. The privacy policy text on policy.example and the
# pages PersonFragment hands to a WebView or the browser.
from common import WEB_HOSTS, route, text_reply

WEB_HOSTS.update(dict.fromkeys(["www.wjx.cn", "beian.miit.gov.cn", "policy.example", "play.google.com",
                                "app.mi.com", "sj.qq.com", "graph.baidu.com"]))


@route("policy.example", r"/privacy\.txt")
def privacy(req):
    return text_reply("隐私政策\n\n这是本地替身服务器为 %s%s 生成的隐私政策文本。\n"
                      "本应用不收集个人信息；图片与铃声仅在您操作时下载到本机。\n" % (req.host, req.path))
