/*
 * Sends plain-text mail over SMTP with login and STARTTLS. Each instance builds one JavaMail
 * session from the companion's host and port when it is created, with an Authenticator that
 * returns the constructor's credentials. sendMail builds a MimeMessage on that session and sends
 * it synchronously.
 */
package com.lanlevio.language.utils

import java.util.Properties
import javax.mail.Authenticator
import javax.mail.Message
import javax.mail.PasswordAuthentication
import javax.mail.Session
import javax.mail.Transport
import javax.mail.internet.InternetAddress
import javax.mail.internet.MimeMessage

/**
 * Sends plain-text mail from the account `user` over SMTP with login, upgrading to TLS when the
 * server offers it.
 */
class GMailSender(private val user: String, private val password: String) {

    companion object {
        /** The SMTP server; the system properties "mail.smtp.host"/"mail.smtp.port" point it elsewhere. */
        var host: String = System.getProperty("mail.smtp.host") ?: "smtp.gmail.com"
        /**
         * Both values are read once, when the class loads; a non-numeric port property throws
         * NumberFormatException then. Later changes reach only senders created afterwards, since
         * each session copies host and port at construction.
         */
        var port: Int = System.getProperty("mail.smtp.port")?.toInt() ?: 587
    }

    private val session: Session = Session.getInstance(Properties().apply {
        put("mail.smtp.host", host)
        put("mail.smtp.port", port.toString())
        put("mail.smtp.auth", "true")
        // TLS is used only when the server offers STARTTLS, because starttls.required is not set.
        put("mail.smtp.starttls.enable", "true")
    }, object : Authenticator() {
        // The session calls this when the server asks for a login.
        override fun getPasswordAuthentication() = PasswordAuthentication(user, password)
    })

    /**
     * `recipients` is one address or several separated by commas. Throws when sending fails.
     */
    fun sendMail(subject: String, body: String, recipients: String) {
        val message = MimeMessage(session)
        // The From address is the login user; a malformed user string throws AddressException
        // here.
        message.setFrom(InternetAddress(user))
        message.subject = subject
        message.setText(body)
        // parse splits on commas, so two addresses joined by a comma give two recipients. A
        // malformed list throws before anything is sent.
        message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(recipients))
        // Blocks until the server answers. On Android it must run off the main thread, or the
        // network call throws NetworkOnMainThreadException.
        Transport.send(message)
    }
}
