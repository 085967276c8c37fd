/*
 * Sends one mail per call over SMTP with login: the constructor reads the server from system
 * properties and builds a JavaMail session that uses this object as its authenticator, and
 * sendMail builds a two-part message, an empty-or-given text body plus the log text as a named
 * attachment, then sends it. Host defaults to smtp.gmail.com, port to 465, SSL to on.
 */
package kr.go.fenvomex.mobp.mff.lib.exception;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * SMTP 메일 송신 (기본: Gmail, smtp.gmail.com:465 SSL).
 * 서버는 시스템 속성 mff.smtp.host, mff.smtp.port, mff.smtp.ssl 로 바꿀 수 있다.
 */
public class GMailSender extends javax.mail.Authenticator {
	private final String user;
	private final String password;
	private final Session session;

	public GMailSender(String user, String password) {
		this.user = user;
		this.password = password;

		String host = System.getProperty("mff.smtp.host", "smtp.gmail.com");
		String port = System.getProperty("mff.smtp.port", "465");
		// Boolean.parseBoolean treats only "true", in any case, as true, so any other value turns
		// SSL off; an unset property means on.
		boolean ssl = Boolean.parseBoolean(System.getProperty("mff.smtp.ssl", "true"));

		Properties props = new Properties();
		props.setProperty("mail.transport.protocol", "smtp");
		props.setProperty("mail.smtp.host", host);
		props.setProperty("mail.smtp.port", port);
		props.setProperty("mail.smtp.auth", "true");
		props.setProperty("mail.smtp.ssl.enable", String.valueOf(ssl));
		// Passing this as the Authenticator makes the session call getPasswordAuthentication for
		// the stored user and password, because mail.smtp.auth is true.
		session = Session.getInstance(props, this);
	}

	@Override
	protected PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(user, password);
	}

	/**
	 * @param subject 제목
	 * @param body 본문
	 * @param sender 보내는 주소
	 * @param recipients 받는 주소 (쉼표로 구분)
	 * @param contents 첨부할 로그 (제목을 파일명으로 첨부)
	 */
	public synchronized void sendMail(String subject, String body, String sender, String recipients, String contents)
			throws MessagingException {
		// The sender address fills both the Sender and From headers.
		MimeMessage message = new MimeMessage(session);
		message.setSender(new InternetAddress(sender));
		message.setFrom(new InternetAddress(sender));
		message.setSubject(subject, "UTF-8");
		// InternetAddress.parse splits on commas, so "a@x, b@y" gives two recipients; a malformed
		// list throws AddressException, which is a MessagingException.
		message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(recipients));

		MimeBodyPart bodyPart = new MimeBodyPart();
		bodyPart.setText(body, "UTF-8");
		MimeBodyPart logPart = new MimeBodyPart();
		logPart.setText(contents, "UTF-8");
		// The subject doubles as the attachment name, so subject "crash" attaches "crash.txt".
		logPart.setFileName(subject + ".txt");

		Multipart multipart = new MimeMultipart();
		multipart.addBodyPart(bodyPart);
		multipart.addBodyPart(logPart);
		message.setContent(multipart);
		// Transport.send connects, logs in and sends in one blocking call, throwing
		// MessagingException on any failure.
		Transport.send(message);
	}
}
