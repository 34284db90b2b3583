// The game's entry script: reads the launcher's config, closes the splash and logs in.
var ext = egret.ExternalInterface;
ext.addCallback("sendToJS_ReadConfigResult", function (msg) {
    ext.call("sendToNative_closeSplash", "");
    ext.call("sendToNative", JSON.stringify({action: "Login"}));
});
ext.addCallback("sendToJS_LoginResult", function (msg) {
    console.log("login: " + msg);
});
ext.call("sendToNative", JSON.stringify({action: "ReadConfig"}));
